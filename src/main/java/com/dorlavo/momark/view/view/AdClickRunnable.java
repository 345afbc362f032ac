/*
 * Sends one click report for an AdvertiseView, built by DownloadCompletionHandler from the view's
 * context and ad data, with null passed for the hub and pending-report arguments.
 */
package com.dorlavo.momark.view.view;

import com.dorlavo.momark.device.ReportLog;
import com.dorlavo.momark.util.Constants;
import com.dorlavo.momark.util.download.DownloadCompletionHandler;

final class AdClickRunnable implements Runnable
{
	private AdvertiseView advertiseView;
	AdClickRunnable(AdvertiseView advertiseView)
	{
		this.advertiseView = advertiseView;
	}
	@Override
	public final void run()
	{
		ReportLog.send(advertiseView.context, Constants.typeClick, DownloadCompletionHandler
				.buildReportJson(advertiseView.context, advertiseView.adData), null, null);
	}
}
