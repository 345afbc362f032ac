/*
 * Shows the shared current ad in the view's layout only when no reports are pending and the ad's
 * app, device and view data are all present. It also checks that the fields its display type needs
 * are set. After showing the ad, it marks both the ad and the shared hub as stage 1.
 */
package com.dorlavo.momark.view.view;

import android.os.Handler;
import android.os.Message;

final class AdSwitchHandler extends Handler
{
	private AdView adView;

	AdSwitchHandler(AdView adView)
	{
		this.adView = adView;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		int what = msg.what;
		
		if (adView.pendingReports.getCount() <= 0)
		{
			if(AdView.currentAd != null && AdView.currentAd.appData != null && AdView.currentAd.deviceData != null
					&& AdView.currentAd.adViewData != null)
			{
				switch (AdView.currentAd.deviceData.getDisplayType())
				{
					// Display type 0 needs an image url, text and body. Type 1 needs a link only
					// when it is a download ad. Other types are not checked.
					case 0:
						if (AdView.currentAd.deviceData.getImageUrl() == null || AdView.currentAd.adViewData.getText() == null
								|| AdView.currentAd.adViewData.getBody() == null)
							return;
						break;
					case 1:
						if (AdView.currentAd.deviceData.isDownloadType() && AdView.currentAd.adViewData.getLink() == null)
							return;
						break;
				}
				adView.adLayout.display(AdView.currentAd, AdView.collectorHub);
				
				// Only a message with what equal to 0 calls the switched wake-up.
				if (what == 0)
				{
					adView.adViewSwitchedWakeUp();
				}
	
				AdView.currentAd.deviceData.setStage(1);
				AdView.collectorHub.deviceData.setStage(1);
				
				super.handleMessage(msg);
			}
		}
	}
}
