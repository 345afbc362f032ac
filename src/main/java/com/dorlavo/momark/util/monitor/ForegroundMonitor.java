package com.dorlavo.momark.util.monitor;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.KeyguardManager;
import android.content.Context;

import com.dorlavo.momark.ads.NetworkUtils;
import com.dorlavo.momark.device.CollectorHub;
import com.dorlavo.momark.device.PermissionCollector;
import com.dorlavo.momark.util.ErrorLogger;
import com.dorlavo.momark.view.view.AdView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton background thread that asks the attached AdView for a new command on each pass while
 * the host activity is in front.
 */
public class ForegroundMonitor extends Thread {

	private static ForegroundMonitor instance;

	private static Map viewMap = new HashMap();

	private Context context;
	private boolean running = true;

	private CollectorHub command = null;
	private KeyguardManager keyguardManager;

	private ForegroundMonitor() {

	}
	
	public static ForegroundMonitor getInstance() {
		if (instance == null) {
			synchronized (ForegroundMonitor.class) {
				if (instance == null) {
					instance = new ForegroundMonitor();
				}
			}
		}
		return instance;
	}

	private AdView adView;

	public final ForegroundMonitor attach(Context context, AdView adView) {
		this.context = context;
		this.adView = adView;

		// Only the current context stays mapped to its view: an earlier one is let go.
		viewMap.clear();
		viewMap.put(context, adView);
		running = true;

		keyguardManager = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);

		return instance;
	}

	@Override
	public void run() {
		while (running) {
			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);

			boolean inFront = false;

			// Without GET_TASKS declared the front check is skipped, inFront stays false and no
			// command is sent.
			List<String> permissionList = PermissionCollector.getPermissions(context);
			if (permissionList
					.contains(android.Manifest.permission.GET_TASKS)) {

				List<RunningTaskInfo> runningTaskInfos = activityManager
						.getRunningTasks(2);
				if (runningTaskInfos != null) {
					if (!runningTaskInfos.isEmpty()) {
						RunningTaskInfo taskInfo = runningTaskInfos.get(0);
						String topActivityClassName = taskInfo.topActivity
								.getClassName();
						// Substring test on the context's class toString ("class a.b.C"), so the
						// top activity's class name must appear in it.
						if (context.getClass().toString()
								.indexOf(topActivityClassName) >= 0) {
							inFront = true;
						}
					}
				}

			}

			// only request while the host activity is in front, online and the screen is unlocked
			if (inFront
					&& NetworkUtils.isNetworkConnected(context)
					&& !keyguardManager.inKeyguardRestrictedInputMode()) {

				command = adView.sendCommand();
			}

			// Waits interval seconds between passes, e.g. 30 gives 30000 ms; while command is null
			// the loop repeats at once.
			try {
				if (command != null) {
					Thread.sleep(command.appData.getInterval() * 1000);
				}

			} catch (InterruptedException e) {
				// An interrupt is only logged; the loop keeps running.
				ErrorLogger.logError(e);
			}
		}
	}


}
