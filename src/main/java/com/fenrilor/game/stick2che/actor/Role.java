/*
 * Animates and positions the player sprite as an integer-coded state machine. setState switches
 * the state and resets that state's size, position, frame and tick counter. Each update call adds
 * one tick and steps the 1-based frame once the tick reaches the state's delay; finishing
 * sequences call setState again. draw then picks a sprite-sheet cell from the frame and the state.
 * Several states temporarily change the shared GameModel.scrollSpeed, and addLives and addToStreak
 * turn game events into state changes.
 */
package com.fenrilor.game.stick2che.actor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.fenrilor.game.stick2che.SLDemoApplication;

/**
 * State codes: 0 draws and updates nothing; 1, 2, 3 and 5 use the 50x66 run, jump, drop and fire
 * sheets; 4, 8 and 11 use the 70x70 dart sheet; 9, 10 and 12 use the fly sheet; 6 has no draw or
 * update branch, so only tick and distance keep changing.
 */
public final class Role extends Actor {
  /**
   * Starts in state 0 with a 50x66 box at (50, 104), so nothing is drawn or animated until
   * setState moves it into another state.
   */
  public Role(Bitmap jumpSheet, Bitmap runSheet, Bitmap dropSheet, Bitmap fireSheet, Bitmap dartSheet, Bitmap flySheet)
  {
    this.jumpSheet = jumpSheet;
    this.runSheet = runSheet;
    this.dropSheet = dropSheet;
    this.fireSheet = fireSheet;
    this.dartSheet = dartSheet;
    this.flySheet = flySheet;
    this.left = 50;
    this.top = 104;
    this.width = 50;
    this.height = 66;
    this.runDelay = 6;
    this.jumpFrame = 6;
    this.dropDelay = 3;
    this.fireDelay = 5;
    this.dartDelay = 6;
    this.flyDelay = 6;
    this.state = 0;
    this.frame = 1;
    // Indexed by the current frame during a boosted jump; an unboosted jump uses only entry 0 for
    // every frame.
    this.frameDelay = new int[10];
    this.frameDelay[0] = 4;
    this.frameDelay[1] = 4;
    this.frameDelay[2] = 5;
    this.frameDelay[3] = 5;
    this.frameDelay[4] = 5;
    this.frameDelay[5] = 6;
    this.frameDelay[6] = 6;
    this.frameDelay[7] = 5;
    this.frameDelay[8] = 3;
    this.frameDelay[9] = 3;
    this.streak = 0;
  }

  // Alpha of each copy in the motion trail
  private static int shadowAlpha(int copy)
  {
    // Copies 0 to 3 get the faint values; copy 4, drawn 8 px ahead of the sprite, falls to this
    // default and is almost opaque.
    int alpha = 225;
    switch (copy)
    {
    case 0:
      alpha = 5;
      break;
    case 1:
      alpha = 10;
      break;
    case 2:
      alpha = 20;
      break;
    case 3:
      alpha = 30;
      break;
    default:
      break;
    }
    return alpha;
  }

  /**
   * Landing exactly on 0 lives starts the drop sequence, which ends in state 6 because lives is
   * then not above 1; going below 0 clamps to 0 and skips straight to state 6.
   */
  public final int addLives(int count)
  {
    this.lives += count;
    if (this.lives == 0)
    {
      setState(3);
    }
    else if (this.lives < 0)
    {
      this.lives = 0;
      setState(6);
    }
    return this.lives;
  }

  @Override
  public final void draw(Canvas canvas)
  {
    if (this.state != 0)
    {
      // The frame is 1-based, so i is the zero-based column of the sheet cell.
      int i = this.frame - 1;
      int currentState = this.state;
      if (currentState == 1)
      {
        int x = i * 50;
        Rect src = new Rect(x, 0, x + 50, 66);
        // Top is rebuilt from groundY (groundY 170 gives 132), while the bottom comes from
        // this.top; update keeps them matching by resetting top every tick in state 1.
        Rect dst = new Rect(this.left, this.groundY - 66 + 28, getRight(), getBottom());
        // Fast scrolling draws a fading motion trail
        if (-4 > GameModel.scrollSpeed)
        {
          Paint paint = new Paint();
          paint.setColor(Color.BLACK);
          for (int copy = 0; copy < 5; copy++)
          {
            paint.setAlpha(shadowAlpha(copy));
            // Offset is (3 - copy) * 8: copy 0 sits 24 px behind, copy 3 on the sprite, copy 4 8 px
            // ahead.
            Rect trail = new Rect(this.left - (3 - copy) * 8, this.groundY - 66 + 28, getRight() - (3 - copy) * 8, getBottom());
            canvas.drawBitmap(this.runSheet, src, trail, paint);
          }
        }
        else
        {
          canvas.drawBitmap(this.runSheet, src, dst, null);
        }
      }
      else if (currentState == 2)
      {
        int x = i * 50;
        Rect src = new Rect(x, 0, x + 50, 66);
        Rect dst = new Rect(this.left, this.top, getRight(), getBottom());
        if (-4 > GameModel.scrollSpeed)
        {
          Paint paint = new Paint();
          paint.setColor(Color.BLACK);
          for (int copy = 0; copy < 5; copy++)
          {
            paint.setAlpha(shadowAlpha(copy));
            Rect trail = new Rect(this.left - (3 - copy) * 8, this.top, getRight() - (3 - copy) * 8, getBottom());
            canvas.drawBitmap(this.jumpSheet, src, trail, paint);
          }
        }
        else
        {
          canvas.drawBitmap(this.jumpSheet, src, dst, null);
        }
      }
      else if (currentState == 3)
      {
        // Only frames 1 to 11 are drawn; update leaves this state as soon as the frame passes 11.
        if (i < 11)
        {
          Rect src = new Rect(0, 0, 50, 66);
          // Each frame the sprite drops 20 px and drifts by dropDelay * scrollSpeed * i;
          // with speed -4 at i = 5 that is 60 px left and 100 px down.
          Rect dst = new Rect(this.left + this.dropDelay * GameModel.scrollSpeed * i, this.top + i * 20, getRight() + this.dropDelay * GameModel.scrollSpeed * i, i * 20 + getBottom());
          canvas.drawBitmap(this.dropSheet, src, dst, null);
        }
      }
      else if (currentState == 5)
      {
        int x = i * 50;
        Rect src = new Rect(x, 0, x + 50, 66);
        Rect dst = new Rect(this.left, this.top, getRight(), getBottom());
        if (-4 > GameModel.scrollSpeed)
        {
          Paint paint = new Paint();
          paint.setColor(Color.BLACK);
          for (int copy = 0; copy < 5; copy++)
          {
            paint.setAlpha(shadowAlpha(copy));
            Rect trail = new Rect(this.left - (3 - copy) * 8, this.top, getRight() - (3 - copy) * 8, getBottom());
            canvas.drawBitmap(this.fireSheet, src, trail, paint);
          }
        }
        else
        {
          canvas.drawBitmap(this.fireSheet, src, dst, null);
        }
      }
      else if (currentState != 4 && currentState != 8 && currentState != 11)
      {
        // Fly states always draw the five-copy trail, whatever the scroll speed.
        if (currentState == 9 || currentState == 10 || currentState == 12)
        {
          Paint paint = new Paint();
          paint.setColor(Color.BLACK);
          int x;
          if (currentState != 9 && currentState != 10)
          {
            // State 12 starts at frame 5, so it shows columns 4 to 6 (x 280 to 420) before
            // landing.
            if (currentState == 12)
              x = i * 70;
            else
              x = 0;
          }
          else if (i < 3)
          {
            // States 9 and 10 play the first three columns once, then hold column 3 (x 210) for
            // the rest of the flight.
            x = i * 70;
          }
          else
          {
            x = 210;
          }
          Rect src = new Rect(x, 0, x + 70, 70);
          for (int copy = 0; copy < 5; copy++)
          {
            paint.setAlpha(shadowAlpha(copy));
            Rect dst = new Rect(this.left - (3 - copy) * 8, this.top, getRight() - (3 - copy) * 8, getBottom());
            canvas.drawBitmap(this.flySheet, src, dst, paint);
          }
        }
      }
      else
      {
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        int x;
        if (currentState != 4 && currentState != 8)
        {
          // State 11 starts at frame 6, so it shows columns 5 to 7 (x 350 to 490).
          if (currentState == 11)
            x = i * 70;
          else
            x = 0;
        }
        else if (i < 3)
        {
          x = i * 70;
        }
        else if ((i - 3) % 2 == 0)
        {
          x = 210;
        }
        else
        {
          x = 280;
        }
        // Runs on every draw of a dart state, so it logs once per rendered frame.
        Log.v("Role", "Draw():- set  x= " + x);
        Rect src = new Rect(x, 0, x + 70, 70);
        for (int copy = 0; copy < 5; copy++)
        {
          paint.setAlpha(shadowAlpha(copy));
          Rect dst = new Rect(this.left - (3 - copy) * 8, this.top, getRight() - (3 - copy) * 8, getBottom());
          canvas.drawBitmap(this.dartSheet, src, dst, paint);
        }
      }
    }
  }

  public final int getBottom()
  {
    return this.top + this.height;
  }

  public final int getDistance()
  {
    // Distance grows by -scrollSpeed per update, so at speed -4 it gains 4 per tick and this value
    // rises by 1 every 5 ticks.
    return this.distance / 20;
  }

  public final int getLeft()
  {
    return this.left;
  }

  public final int getLives()
  {
    return this.lives;
  }

  public final int getRight()
  {
    return this.left + this.width;
  }

  public final int getState()
  {
    return this.state;
  }

  public final int getTop()
  {
    return this.top;
  }

  public final void resetStreak()
  {
    this.streak = 0;
  }

  public final void setBoosted(boolean boosted)
  {
    this.boosted = boosted;
  }

  public final void setGroundY(int groundY)
  {
    this.groundY = groundY;
  }

  public final void setListener(Background listener)
  {
    this.listener = listener;
  }

  public final void setSound(SettingsManager sound)
  {
    this.sound = sound;
  }

  /**
   * Requesting the current state does nothing, so no counters, sizes or sounds are reset.
   */
  public final void setState(int newState)
  {
    int oldState = this.state;
    if (oldState != newState)
    {
      // Reset before any branch, so a refused request for state 5 still restarts the current
      // state's tick count.
      this.tick = 0;
      // The 12 and 11 blocks only preset frame and delay; the state itself is assigned by the
      // final else, and width, height and top carry over from the previous state.
      if (newState == 12)
      {
        this.frame = 5;
        this.flyDelay = 3;
        SLDemoApplication.soundManager.playSound(16);
      }
      if (newState == 11)
      {
        this.dartDelay = 3;
        this.frame = 6;
      }
      if (newState == 9)
      {
        this.state = newState;
        this.width = 70;
        this.height = 70;
        this.frame = 1;
        // Flight is drawn at a fixed top of 50 instead of relative to groundY.
        this.top = 50;
        this.flyDelay = 6;
        this.tick = 0;
      }
      if (newState == 10)
      {
        this.state = newState;
        this.tick = 0;
      }
      if (newState == 8)
      {
        this.state = newState;
        this.tick = 0;
      }
      if (newState == 4)
      {
        this.state = newState;
        this.width = 70;
        this.height = 70;
        this.frame = 1;
        // The dart is drawn at a fixed top of 110 with the larger 70x70 cell.
        this.top = 110;
        this.dartDelay = 6;
        this.tick = 0;
        SLDemoApplication.soundManager.playSound(14);
      }
      if (newState == 1)
      {
        this.state = newState;
        this.width = 50;
        this.height = 66;
        this.frame = 1;
        // Puts the bottom of the 66 px sprite 28 px below groundY; groundY 170 gives top 132.
        this.top = this.groundY - 66 + 28;
      }
      else if (newState == 2)
      {
        this.state = newState;
        this.width = 50;
        this.height = 66;
        this.frame = 1;
        // Starts the jump 65 px above the running top; groundY 170 gives 67.
        this.top = this.groundY - 66 - 37;
        this.tick = 0;
      }
      else if (newState == 3)
      {
        this.state = newState;
        // Requires setSound to have been called, otherwise sound is null here.
        this.sound.playSound(4);
        this.width = 50;
        this.height = 66;
        this.frame = 1;
        this.tick = 0;
      }
      else if (newState == 5)
      {
        // Firing is only entered from running
        if (oldState == 1)
        {
          this.state = newState;
          this.width = 50;
          this.height = 66;
          this.frame = 1;
          this.tick = 0;
        }
      }
      else if (newState == 0)
      {
        this.state = newState;
        this.width = 50;
        this.height = 66;
        this.frame = 1;
      }
      else
      {
        this.state = newState;
      }
    }
  }

  @Override
  public final void update()
  {
    if (this.state != 0)
    {
      this.tick++;
      // Advances for every active state, including ones with no animation branch.
      this.distance -= GameModel.scrollSpeed;
      if (this.state == 1)
      {
        // Re-pins top to the ground each tick, so a change to groundY while running takes effect
        // at once.
        this.top = this.groundY - 66 + 28;
        // Eight frames of runDelay ticks: a full cycle is 48 ticks, with a sound on each wrap.
        if (this.tick >= this.runDelay)
        {
          this.tick = 0;
          this.frame++;
          if (this.frame > 8)
          {
            SLDemoApplication.soundManager.playSound(13);
            this.frame = 1;
          }
        }
      }
      else if (this.state == 2)
      {
        if (this.frame < 5)
        {
          if (this.boosted)
          {
            // A boosted rise waits frameDelay[frame] + 3 ticks and climbs 15 px only for new
            // frames 2 to 4: 45 px in all versus 20 px unboosted.
            if (this.tick >= this.frameDelay[this.frame] + 3)
            {
              this.tick = 0;
              this.frame++;
              if (this.frame < 5)
                this.top -= 15;
            }
          }
          else if (this.tick >= this.frameDelay[0])
          {
            // An unboosted jump waits 4 ticks per frame: four rising steps of 5 px, then five
            // falling steps of 10 px, so it lands 30 px lower than it started before setState(1)
            // re-pins it to the ground.
            this.tick = 0;
            this.frame++;
            this.top -= 5;
          }
        }
        else if (this.frame >= 5 && this.frame < 10)
        {
          // Boosted descent waits frameDelay[frame] + 1 ticks; frame 10 ends the jump with the
          // landing sound and a switch to running.
          if (this.boosted)
          {
            if (this.tick >= this.frameDelay[this.frame] + 1)
            {
              this.tick = 0;
              this.frame++;
              this.top += 10;
              if (this.frame >= 10)
              {
                SLDemoApplication.soundManager.playSound(12);
                SLDemoApplication.soundManager.onRoleLanded();
                setState(1);
              }
            }
          }
          else if (this.tick >= this.frameDelay[0])
          {
            this.tick = 0;
            this.frame++;
            this.top += 10;
            if (this.frame >= 10)
            {
              SLDemoApplication.soundManager.playSound(12);
              SLDemoApplication.soundManager.onRoleLanded();
              setState(1);
            }
          }
        }
      }
      else if (this.state == 5)
      {
        if (this.tick >= this.fireDelay)
        {
          this.tick = 0;
          this.frame++;
          if (this.frame > 3)
            setState(1);
        }
      }
      else if (this.state == 3)
      {
        // Every 3 ticks the frame advances; after frame 11 (about 33 ticks) one life is spent and
        // the role goes idle, or state 6 when it was the last life.
        if (this.tick >= this.dropDelay)
        {
          this.tick = 0;
          this.frame++;
          if (this.frame > 11)
          {
            if (this.lives > 1)
            {
              this.lives--;
              setState(0);
            }
            else
            {
              setState(6);
            }
          }
        }
      }
      else if (this.state == 4)
      {
        // A dart lasts 64 frames of 6 ticks: speed drops by 2 at frames 8, 16 and 24 and is given
        // back at 48, 56 and 64, so the net change is zero before state 8.
        if (this.tick >= this.dartDelay)
        {
          this.tick = 0;
          this.frame++;
          if (this.frame % 8 == 0)
            SLDemoApplication.soundManager.playSound(14);
          if ((this.frame == 8) || (this.frame == 16) || (this.frame == 24))
            GameModel.scrollSpeed -= 2;
          if ((this.frame == 64) || (this.frame == 56) || (this.frame == 48))
            GameModel.scrollSpeed += 2;
          if (this.frame > 64)
            setState(8);
        }
      }
      else if (this.state == 8)
      {
        // State 8 keeps looping frames and sounds with no exit of its own; another setState call
        // must end it.
        if (this.tick >= this.dartDelay)
        {
          this.tick = 0;
          this.frame++;
          if (this.frame % 8 == 0)
            SLDemoApplication.soundManager.playSound(14);
        }
      }
      else if (this.state == 11)
      {
        // With frame starting at 6 and a 3-tick delay, three advances (9 ticks) bring it past 8
        // and back to running.
        if (this.tick >= this.dartDelay)
        {
          this.tick = 0;
          this.frame++;
          if (this.frame > 8)
          {
            SLDemoApplication.soundManager.playSound(12);
            SLDemoApplication.soundManager.onRoleLanded();
            setState(1);
          }
        }
      }
      else if (this.state == 9)
      {
        // Flight speeds scrolling by 2 at frames 6, 12 and 18 and restores it at 48, 54 and 60
        // before moving to state 10 after frame 61.
        if (this.tick >= this.flyDelay)
        {
          this.tick = 0;
          this.frame++;
          if ((this.frame == 6) || (this.frame == 12) || (this.frame == 18))
            GameModel.scrollSpeed -= 2;
          if (this.frame == 8)
            SLDemoApplication.soundManager.playSound(18);
          if ((this.frame == 60) || (this.frame == 54) || (this.frame == 48))
            GameModel.scrollSpeed += 2;
          if (this.frame > 61)
            setState(10);
        }
      }
      else if (this.state == 10)
      {
        // State 10 advances frames indefinitely and never leaves by itself.
        if (this.tick >= this.flyDelay)
        {
          this.tick = 0;
          this.frame++;
        }
      }
      else if ((this.state == 12) && (this.tick >= this.flyDelay))
      {
        // Frames 5 to 7 at 3 ticks each, then landing and a return to running.
        this.tick = 0;
        this.frame++;
        if (this.frame > 7)
        {
          SLDemoApplication.soundManager.playSound(12);
          SLDemoApplication.soundManager.onRoleLanded();
          setState(1);
        }
      }
    }
  }

  public final void addToStreak()
  {
    // The streak needed to start a dart rises with level: 4 on level 1, 5 on levels 2 and 3, 6
    // from level 4; below level 1 it only counts up.
    this.streak++;
    if (GameModel.level == 1)
    {
      if (this.streak >= 4)
      {
        // The streak is cleared even when the role is already in state 4 and setState ignores the
        // call.
        setState(4);
        this.streak = 0;
      }
    }
    else if ((GameModel.level > 1) && (GameModel.level < 4))
    {
      if (this.streak >= 5)
      {
        setState(4);
        this.streak = 0;
      }
    }
    else if (GameModel.level >= 4)
      if (this.streak >= 6)
      {
        setState(4);
        this.streak = 0;
      }
  }

  private Bitmap jumpSheet;
  private Bitmap runSheet;
  private Bitmap dropSheet;
  private Bitmap fireSheet;
  private Bitmap dartSheet;
  private Bitmap flySheet;
  private int dropDelay;
  private int left;
  private int top;
  private int width;
  private int height;
  /**
   * Starts at 3 and is spent only at the end of the drop sequence or through addLives.
   */
  private int lives = 3;
  /**
   * Raw scroll total; getDistance divides it by 20.
   */
  private int distance = 0;
  private int bonus = 0;
  private int runDelay;
  /**
   * Counts updates since the last frame step or state change.
   */
  private int tick = 0;
  private int jumpFrame;
  private int fireDelay;
  private int dartDelay;
  private int flyDelay;
  private int state;
  /**
   * 1-based index into the current sheet; draw subtracts 1 to get the column.
   */
  private int frame;
  private int[] frameDelay;
  /**
   * Used as the baseline for the run and jump tops until setGroundY replaces it.
   */
  private int groundY = 170;
  private int come = 0;
  /**
   * Selects the slower per-frame delays and the higher climb during a jump.
   */
  private boolean boosted = false;
  private int collisionMask = 0;
  private int direction = 1;
  private int boostCount = 0;
  /**
   * Counts events added through addToStreak toward the next dart; reset by resetStreak or when a
   * dart is triggered.
   */
  private int streak = 0;
  private Background listener;
  private SettingsManager sound;
}
