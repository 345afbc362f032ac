/*
 * Full-size ad view that hosts one AdBannerView and handles taps by the ad type in the hub's
 * device data. A tap opens a web page when connected, the dialer or an SMS composer, or a circle
 * view screen, or it toggles a download panel in the parent. Taps that open a screen send a click
 * report through AdClickRunnable on a new thread when the delay is 0.
 */
package com.dorlavo.momark.view.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.RelativeLayout;

import com.dorlavo.momark.activity.AdActivity;
import com.dorlavo.momark.ads.NetworkUtils;
import com.dorlavo.momark.device.CollectorHub;
import com.dorlavo.momark.view.AdContainer;

import java.util.List;

public final class AdvertiseView extends AdvertiseBaseView
{
	Context context;
	private RelativeLayout.LayoutParams layoutParams;
	private AdContainer downloadDialog;
	private AdBannerView bannerView;
	private boolean downloadShowing = false;
	/**
	 * Set when a tap opens a screen. It is cleared when the report thread starts, and download
	 * toggles always set it to false.
	 */
	private boolean clicked = false;
	CollectorHub adData;
	private List circleList;
	

	private Runnable clickRunnable = new AdClickRunnable(this);

	public AdvertiseView(Context context, CollectorHub adData)
	{
		super(context);
		this.adData = adData;
		this.context = context;
		this.layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
	}

	public final void onAdClick()
	{
		switch (adData.deviceData.getAdType())
		{
			case 0:
				// With no connection the tap returns early and sends nothing.
				if (NetworkUtils.isNetworkConnected(this.context))
				{
					String url = adData.deviceData.getUrl();
					AdActivity adActivity = new AdActivity();
					adActivity.startWebActivity(context, url);
					clicked = true;
				}
				else
				{
					return;
				}
				break;
			case 3:
				// Empty text dials the url as a number. Other text opens an SMS composer to the
				// url, prefilled with that text.
				if (adData.deviceData.getText().equals(""))
				{
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri
							.parse("tel:" + adData.deviceData.getUrl()));
					this.context.startActivity(intent);
					clicked = true;
				}
				else if (!adData.deviceData.getText().equals(""))
				{
					Intent intent = new Intent(Intent.ACTION_SENDTO, Uri
							.parse("smsto:" + adData.deviceData.getUrl()));
					intent.putExtra("sms_body", adData.deviceData.getText());
					this.context.startActivity(intent);
					clicked = true;
				}
				break;
			case 1:
				// The first tap shows the download panel and a second tap hides it. Neither path
				// reports a click.
				if (!downloadShowing)
				{
					downloadDialog = new AdContainer();
					downloadDialog.show(this.context, this.getParent(), this, adData);
					downloadDialog.getContentView().onDownloadDismissed(true);
					downloadShowing = true;
					clicked = false;
				}
				else
				{
					clicked = false;
					Log.i("AdvertiseView.onClick", "user onclick advertiseView again to hidden downloakButton");
					hideDownloadButton();
				}
				break;
			case 2 :
				circleList =adData.adViewData.getCircleList();
				AdActivity adActivity = new AdActivity();
				adActivity.startCircleViewActivity(context, circleList);
				clicked = true;
				break;
		}

		// The report goes out only with a zero delay, each time on a fresh thread.
		if (clicked && adData.deviceData.getDelay() == 0)
		{
			clicked = false;
			new Thread(clickRunnable).start();
		}
	}

	@Override
	public final void onDownloadDismissed(boolean dismissed)
	{
		downloadShowing = false;
	}

	@Override
	public final void bindContent(Object... views)
	{
		// The first argument must be an AdBannerView. It is detached from any prior RelativeLayout
		// parent so that addView accepts it.
		this.bannerView = (AdBannerView) views[0];
		
		this.removeAllViews();
		
		if(bannerView.getParent() != null)
			((RelativeLayout) bannerView.getParent()).removeView(bannerView);
		
		this.addView(bannerView, layoutParams);
	}

	/**
	 * Removes the download panel only while it is showing.
	 */
	public final void hideDownloadButton()
	{
		if (downloadShowing)
		{
			((RelativeLayout) getParent()).removeView(downloadDialog.getContentView());
			downloadShowing = false;
		}
	}
}
