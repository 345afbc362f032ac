/*
 * Lists the permission names that the app's own package requests, read from PackageManager with
 * GET_PERMISSIONS.
 */
package com.dorlavo.momark.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dorlavo.momark.util.ErrorLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The permissions the host's manifest asks for. */
public final class PermissionCollector {
	/** The requested permissions; an empty list when none or when they can't be read. */
	public static List<String> getPermissions(Context context) {
		List<String> permissions = new ArrayList<String>();
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_PERMISSIONS);
			// requestedPermissions is null when the manifest requests none.
			if (info.requestedPermissions != null) {
				permissions.addAll(Arrays.asList(info.requestedPermissions));
			}
		} catch (Exception e) {
			// Any failure, such as the package not being found, is logged, and the list built so
			// far, which is empty, is returned.
			ErrorLogger.logError(e);
		}
		return permissions;
	}
}
