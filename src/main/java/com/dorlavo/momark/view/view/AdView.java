/*
 * Hosts the ad banner and drives its refresh across three threads. The UI thread builds the view
 * and runs the handlers. The shared timer thread polls the first fetch and posts AdRefreshTask.
 * The ForegroundMonitor thread calls sendCommand once per pass. sendCommand sends a report, stores
 * any ad it gets in the static currentAd, then blocks on wakeUpLock until a handler calls
 * adViewSwitchedWakeUp or connectFailedWakeUp, or the wait times out. monitorThread, collectorHub
 * and currentAd are static and shared by every banner, so the most recently constructed banner
 * replaces them.
 */
package com.dorlavo.momark.view.view;

import android.app.KeyguardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dorlavo.momark.device.CollectorHub;
import com.dorlavo.momark.device.LogBatch;
import com.dorlavo.momark.device.ReportLog;
import com.dorlavo.momark.util.Constants;
import com.dorlavo.momark.util.DisplayUtil;
import com.dorlavo.momark.util.download.DownloadTask;
import com.dorlavo.momark.util.monitor.ForegroundMonitor;
import com.dorlavo.momark.view.AdLayout;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The ad banner a host puts in its layout. It shows the default image, registers the device
 * (AdMonitorThread, AndroidIdThread), shows the first ad once AdFetchThread has it, then the ad of
 * each ForegroundMonitor pass. It must be built on the UI thread: its handlers use that looper.
 */
public final class AdView extends RelativeLayout {

	/** The longest a pass waits for the UI thread to handle its answer. */
	private static final long WAKE_UP_WAIT = 10000;

	Context context;
	KeyguardManager keyguardManager;
	/**
	 * Filled by load(context) in the constructor and handed to every ReportLog.send call after
	 * refresh().
	 */
	LogBatch pendingReports = new LogBatch();
	AdFetchThread fetchThread;
	public AdLayout adLayout;
	AdSwitchHandler refreshHandler;
	static ForegroundMonitor monitorThread;
	static CollectorHub collectorHub;
	/**
	 * The hub whose ad should show. It starts as collectorHub and is replaced by each pass that
	 * returns an ad, which lets the first-fetch timer tell whether its ad is still current.
	 */
	static CollectorHub currentAd;

	private ClearViewHandler clearViewHandler;
	private ConnectFailedHandler connectFailedHandler;
	/** One daemon timer thread for every banner: it only posts to their handlers. */
	private static final Timer timer = new Timer(true);
	private final Object wakeUpLock = new Object();
	/**
	 * Guarded by wakeUpLock; true once a handler has answered the current pass.
	 */
	private boolean wokenUp;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		// Each new banner rebinds these shared statics, so the last banner constructed decides
		// what currentAd starts as.
		collectorHub = CollectorHub.getInstance();
		currentAd = collectorHub;

		adLayout = new AdLayout(context, this);
		adLayout.layoutViews();
		addView(adLayout, new LayoutParams(getAdWidth(), getAdHeight()));

		refreshHandler = new AdSwitchHandler(this);
		clearViewHandler = new ClearViewHandler(this);
		connectFailedHandler = new ConnectFailedHandler(this);
		fetchThread = new AdFetchThread(this);
		pendingReports.load(context);
		// Attached once the handlers exist: a running monitor may call sendCommand at once.
		monitorThread = ForegroundMonitor.getInstance().attach(context, this);

		// AdFetchThread tells no one when it ends: check each half second, and once it has run,
		// show what it brought, if it brought an ad that is still the current one. AdSwitchHandler
		// shows the shared currentAd: an older banner showing a newer ad would take its views.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (fetchThread.getState() == Thread.State.TERMINATED) {
					// cancel() stops only this polling task; the shared timer keeps running for
					// the other banners' tasks.
					cancel();
					// A negative display type means the fetch brought no ad, so nothing is
					// scheduled.
					if (collectorHub.deviceData.getDisplayType() >= 0 && currentAd == collectorHub) {
						// A delay of 0 runs AdRefreshTask on the timer thread as soon as that
						// thread is free.
						timer.schedule(new AdRefreshTask(AdView.this), 0);
					}
				}
			}
		}, 500, 500);

		new AdMonitorThread(this).start();
		new AndroidIdThread(this).start();
	}

	/** The banner width in px: the display width. */
	public final int getAdWidth() {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** The banner height in px: 50 dip. */
	public final int getAdHeight() {
		return DisplayUtil.dip2px(context, 50);
	}

	/**
	 * One foreground pass, on the ForegroundMonitor thread: asks for the next ad and has the UI
	 * thread show it (AdSwitchHandler), blank the slot when the answer has no ad
	 * (ClearViewHandler), or hear of the failed connection (ConnectFailedHandler). It waits, at
	 * most WAKE_UP_WAIT, for the show or the failure to be handled. Returns the answer's hub: its
	 * appData.getInterval() is the seconds to the next pass.
	 */
	public final CollectorHub sendCommand() {
		// A fresh hub that ReportLog.send fills in; the ad id that is sent still comes from
		// collectorHub.
		CollectorHub hub = new CollectorHub();
		// What an earlier pass failed to deliver goes first: AdSwitchHandler waits for none pending.
		pendingReports.refresh();
		// Reset before anything is posted, so a handler that answers quickly cannot have its
		// wake-up cleared afterwards and lost.
		synchronized (wakeUpLock) {
			wokenUp = false;
		}
		if (!ReportLog.send(context, Constants.typeMessage,
				DownloadTask.buildParams(context, collectorHub.appData.getAdId()), hub, pendingReports)) {
			// A failed send still waits below for ConnectFailedHandler to acknowledge it before
			// the hub is returned.
			connectFailedHandler.sendEmptyMessage(0);
		} else if (hub.deviceData.getDisplayType() < 0) {
			// No ad: the slot is blanked, but no handler wakes this pass, so it returns at once
			// without waiting.
			clearViewHandler.sendEmptyMessage(0);
			return hub;
		} else {
			// Published before the task is scheduled, so AdRefreshTask and the first-fetch check
			// both see this hub as the current ad.
			currentAd = hub;
			timer.schedule(new AdRefreshTask(this), 0);
		}

		// An absolute deadline keeps the total wait at WAKE_UP_WAIT despite early or spurious
		// wakeups. For example, if woken at 3000 ms with the flag still false, the next wait is
		// for the remaining 7000 ms.
		long deadline = System.currentTimeMillis() + WAKE_UP_WAIT;
		synchronized (wakeUpLock) {
			long left;
			// The loop ends when a handler has set wokenUp or the time runs out. On a timeout the
			// hub is returned as if the answer had been handled.
			while (!wokenUp && (left = deadline - System.currentTimeMillis()) > 0) {
				try {
					wakeUpLock.wait(left);
				} catch (InterruptedException e) {
					// Kept for the caller: ForegroundMonitor's sleep then ends at once too.
					Thread.currentThread().interrupt();
					break;
				}
			}
		}
		return hub;
	}

	/** AdSwitchHandler has shown the ad. */
	final void adViewSwitchedWakeUp() {
		wakeUp();
	}

	/** ConnectFailedHandler has heard of the failed connection. */
	final void connectFailedWakeUp() {
		wakeUp();
	}

	private void wakeUp() {
		synchronized (wakeUpLock) {
			wokenUp = true;
			// The flag is set before notifying, so a wake-up that comes before the pass starts
			// waiting is not lost: the loop checks wokenUp before waiting.
			wakeUpLock.notifyAll();
		}
	}
}
