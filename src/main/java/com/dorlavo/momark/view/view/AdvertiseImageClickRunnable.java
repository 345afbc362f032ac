package com.dorlavo.momark.view.view;

import com.dorlavo.momark.device.ReportLog;
import com.dorlavo.momark.util.Constants;
import com.dorlavo.momark.util.download.DownloadCompletionHandler;

/**
 * Sends the click report for an AdvertiseImageView. The hub and batch are passed as null.
 */
final class AdvertiseImageClickRunnable implements Runnable{
	
	private AdvertiseImageView advertiseImageView;
	AdvertiseImageClickRunnable(AdvertiseImageView advertiseImageView)
	{
		this.advertiseImageView = advertiseImageView;
	}
	@Override
	public final void run()
	{
		ReportLog.send(advertiseImageView.context, Constants.typeClick,
				DownloadCompletionHandler.buildReportJson(advertiseImageView.context, advertiseImageView.adData), null, null);
	}
}
