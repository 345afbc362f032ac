/*
 * Runs on a background thread started by AdLayout and sends one stats report, built from the
 * shared CollectorHub and the layout's context, with the layout's pending log batch.
 */
package com.dorlavo.momark.view;

import com.dorlavo.momark.device.AdRequestBuilder;
import com.dorlavo.momark.device.CollectorHub;
import com.dorlavo.momark.device.ReportLog;
import com.dorlavo.momark.util.Constants;

final class SendCommandTask implements Runnable {
	
	private AdLayout adLayout;
	
	SendCommandTask(AdLayout adLayout) {
		this.adLayout = adLayout;
	}
	
	@Override
	public void run() {
		ReportLog.send(adLayout.context, Constants.typeStats,
				AdRequestBuilder.buildAdRequest(adLayout.context, CollectorHub.getInstance()),
				CollectorHub.getInstance(), adLayout.pendingReports);
	}

}
