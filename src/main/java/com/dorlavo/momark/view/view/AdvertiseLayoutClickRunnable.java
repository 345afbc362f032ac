/*
 * Sends one click report for an AdvertiseLayoutView, built by DownloadCompletionHandler from the
 * view's context and ad data.
 */
package com.dorlavo.momark.view.view;

import com.dorlavo.momark.device.ReportLog;
import com.dorlavo.momark.util.Constants;
import com.dorlavo.momark.util.download.DownloadCompletionHandler;

/**
 * Sends the click report for an AdvertiseLayoutView with a null hub and batch.
 */
final class AdvertiseLayoutClickRunnable implements Runnable{
	
	private AdvertiseLayoutView advertiseLayoutView;
	
	AdvertiseLayoutClickRunnable(AdvertiseLayoutView advertiseLayoutView)
	{
		this.advertiseLayoutView = advertiseLayoutView;
	}
	@Override
	public final void run()
	{
		// Runs on the new thread that onAdClick starts, so the send stays off the caller's thread.
		ReportLog.send(advertiseLayoutView.context, Constants.typeClick,
				DownloadCompletionHandler.buildReportJson(advertiseLayoutView.context, advertiseLayoutView.adData), null, null);
	}
}
