/*
 * Base game object whose draw and update hooks do nothing by default.
 */
package com.fenrilor.game.stick2che.actor;

import android.graphics.Canvas;

public class Actor
{
  public void draw(Canvas canvas)
  {
  }

  public void update()
  {
  }
}
