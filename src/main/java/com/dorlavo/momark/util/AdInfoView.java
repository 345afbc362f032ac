/*
 * A TextView subtype that adds no behaviour and gives the SDK's ad text lines a common type, which
 * MarqueeTextView extends.
 */
package com.dorlavo.momark.util;

import android.content.Context;
import android.widget.TextView;

/**
 * Text line of a text ad; AdvertiseLayoutView takes its info view as this type.
 */
public class AdInfoView extends TextView {
	public AdInfoView(Context context) {
		super(context);
	}
}
