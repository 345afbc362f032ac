/*
 * An ImageView that adds nothing beyond its own type; the constructor only passes the context on.
 */
package com.dorlavo.momark.view.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * The banner image of an image ad shown full size by AdvertiseView.
 */
public final class AdBannerView extends ImageView
{
	public AdBannerView(Context context)
	{
		super(context);
	}
}
