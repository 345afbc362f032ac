package com.dorlavo.momark.view.view;

import com.dorlavo.momark.ads.NetworkUtils;
import com.dorlavo.momark.device.DeviceInfoApp;
import com.dorlavo.momark.device.ReportLog;
import com.dorlavo.momark.util.Constants;

/**
 * Polls once a second. It reports device info whenever the network is up and the screen is
 * unlocked.
 */
final class AdMonitorThread extends Thread
{
	private AdView adView;

	AdMonitorThread(AdView adView)
	{
		this.adView = adView;
	}
	
	@Override
	public final void run()
	{
		while (true)
		{
			if (NetworkUtils.isNetworkConnected(adView.context))
			{
				if (!adView.keyguardManager.inKeyguardRestrictedInputMode())
				{
					String message = DeviceInfoApp.buildDeviceJson(adView.context);
					ReportLog.send(adView.context, Constants.typeInit, message, AdView.collectorHub, adView.pendingReports);
				}
			}
			
			// Once the status is 0 and no report is pending, it starts the fetch and monitor
			// threads and exits. Until then it reloads and resends the pending reports.
			if (AdView.collectorHub.appData.getStatus() == 0)
			{
				if (adView.pendingReports.getCount() <= 0)
				{
					// Thread.start throws on a running thread, so isAlive guards each start.
					if (!adView.fetchThread.isAlive())
						adView.fetchThread.start();
					
					if (!AdView.monitorThread.isAlive())
						AdView.monitorThread.start();
					
					return;
				}
				else
				{
					adView.pendingReports.load(adView.context);
					adView.pendingReports.refresh();
				}
				
			}

			try
			{
				Thread.sleep(1000);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}
}
