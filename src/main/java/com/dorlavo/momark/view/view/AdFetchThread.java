/*
 * Sends one message report from a background thread. The report holds request parameters built
 * from the shared hub's ad id and is passed along with the view's pending reports.
 */
package com.dorlavo.momark.view.view;

import com.dorlavo.momark.ads.NetworkUtils;
import com.dorlavo.momark.device.ReportLog;
import com.dorlavo.momark.util.Constants;
import com.dorlavo.momark.util.download.DownloadTask;

final class AdFetchThread extends Thread
{
	private AdView adView;

	AdFetchThread(AdView adView)
	{
		this.adView = adView;
	}

	@Override
	public final void run()
	{
		// Without a connection the thread ends and sends nothing.
		if (NetworkUtils.isNetworkConnected(adView.context))
		{
			String adId = AdView.collectorHub.appData.getAdId();
			String message = DownloadTask.buildParams(adView.context, adId);
			ReportLog.send(adView.context, Constants.typeMessage, message, AdView.collectorHub, adView.pendingReports);
		}
	}
}
