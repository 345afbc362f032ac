/*
 * Logs a throwable at error level under the tag "momark", including its stack trace.
 */
package com.dorlavo.momark.util;

import android.util.Log;

/** Writes an SDK error to the log. */
public final class ErrorLogger {
	public static void logError(Throwable e) {
		Log.e("momark", String.valueOf(e), e);
	}
}
