/*
 * A bare View subclass whose only role is its type; it adds no drawing or state of its own.
 */
package com.dorlavo.momark.view.view;

import android.content.Context;
import android.view.View;

/**
 * Frame drawn over the banner; AdLayout makes it its click listener's source.
 */
public final class FrameOverlayView extends View
{
	public FrameOverlayView(Context context)
	{
		super(context);
	}
}
