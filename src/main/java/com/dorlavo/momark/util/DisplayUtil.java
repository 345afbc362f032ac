/*
 * Rounds dip × density to the nearest whole pixel for non-negative values: at density 1.5, 11 dip
 * gives 16.5 + 0.5 = 17.
 */
package com.dorlavo.momark.util;

import android.content.Context;

/** Converts dip to pixels for the context's screen density. */
public final class DisplayUtil {
	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
