/*
 * Makes a one-line title scroll as a marquee without it holding focus, by answering true to every
 * isFocused query.
 */
package com.dorlavo.momark.util;

import android.content.Context;

/**
 * Single-line title that scrolls without focus: TextView runs its marquee only for a focused or
 * selected view, so this one always reports itself focused.
 */
public final class MarqueeTextView extends AdInfoView {
	public MarqueeTextView(Context context) {
		super(context);
	}

	@Override
	public final boolean isFocused() {
		return true;
	}
}
