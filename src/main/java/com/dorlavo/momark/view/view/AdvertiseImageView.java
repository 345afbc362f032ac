/*
 * Full-size image ad view that handles taps by the ad type in the hub's device data. A tap opens a
 * web page, the dialer or an SMS composer, or a circle view screen, or it toggles a download panel
 * in the parent. Taps that open a screen send a click report on a new thread when the delay is 0.
 */
package com.dorlavo.momark.view.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorlavo.momark.activity.AdActivity;
import com.dorlavo.momark.ads.NetworkUtils;
import com.dorlavo.momark.device.CollectorHub;
import com.dorlavo.momark.view.AdContainer;

import java.util.List;

public final class AdvertiseImageView extends AdvertiseBaseView
{

	Context context;
	private RelativeLayout.LayoutParams layoutParams;
	private AdContainer downloadDialog;
	private ImageView imageView;
	private List circleList;
	/**
	 * Set by onAdClick for ad types that open a screen, and cleared once the report thread starts.
	 */
	private boolean clicked = false;
	private boolean downloadShowing = false;
	CollectorHub adData;
	
	private Runnable clickRunnable = new AdvertiseImageClickRunnable(this);

	public AdvertiseImageView(Context context, CollectorHub adData)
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
				// With no connection the method returns at once, so no report is sent.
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
				// With empty text, the dialer opens with the url as the number. Otherwise an SMS
				// composer opens to that number, with the text as its body.
				if (adData.deviceData.getText().equals(""))
				{
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri
							.parse("tel:" + adData.deviceData.getUrl()));
					this.context.startActivity(intent);
					clicked = true;
				}
				else if (!adData.deviceData.getText().equals(""))
				{
					Log.i("dorlavo.momark","-----------------------advertiseimageview------弹出发信息的界面------");
					Intent intent = new Intent(Intent.ACTION_SENDTO, Uri
							.parse("smsto:" + adData.deviceData.getUrl()));
					intent.putExtra("sms_body", adData.deviceData.getText());
					this.context.startActivity(intent);
					clicked = true;
				}
				break;
			case 1:
				// The first tap adds the download panel and the next tap removes it. Neither tap
				// sends a click report.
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
			default :
				break;
		}

		// The report is sent only when the delay is 0, on a new thread for each click.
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
		// The first argument must be an ImageView. It is detached from any earlier RelativeLayout
		// parent, because addView rejects a view that already has a parent.
		this.imageView = (ImageView) views[0];
		this.removeAllViews();
		
		if(imageView.getParent() != null)
			((RelativeLayout) imageView.getParent()).removeView(imageView);
		
		this.addView(imageView, layoutParams);
		

	}
	
	

	/**
	 * Removes the download panel from the parent only while it is showing.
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
