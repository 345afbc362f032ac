/*
 * Ad view made of an icon, an info view, a title and an action image. Taps are handled by ad type:
 * a web page, the dialer or SMS, a circle view screen, or a download panel toggle. On each bind,
 * the button layout receives the four layout params before the four views are re-parented into
 * this view. Taps that open a screen send a click report on a new thread when the delay is 0.
 */
package com.dorlavo.momark.view.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavo.momark.activity.AdActivity;
import com.dorlavo.momark.ads.NetworkUtils;
import com.dorlavo.momark.device.CollectorHub;
import com.dorlavo.momark.util.AdInfoView;
import com.dorlavo.momark.view.AdButtonLayout;
import com.dorlavo.momark.view.AdContainer;

import java.util.List;

public final class AdvertiseLayoutView extends AdvertiseBaseView
{

	Context context;

	/**
	 * All four params start as wrap content and are reused on every bind.
	 */
	private RelativeLayout.LayoutParams iconParams;
	private RelativeLayout.LayoutParams infoParams;
	private RelativeLayout.LayoutParams titleParams;
	private RelativeLayout.LayoutParams actionParams;

	private ImageView iconView;
	private AdInfoView infoView;
	private TextView titleView;
	private ImageView actionView;
	private AdContainer downloadDialog;
	private List circleList;
	/**
	 * Becomes true only for ad types that open a screen, and is reset when the report thread
	 * starts.
	 */
	private boolean clicked = false;
	/**
	 * True while the download panel is in the parent. hideDownloadButton and onDownloadDismissed
	 * clear it.
	 */
	private boolean downloadShowing = false;
	
	CollectorHub adData;

	private Runnable clickRunnable = new AdvertiseLayoutClickRunnable(this);

	public AdvertiseLayoutView(Context context, CollectorHub adData)
	{
		super(context);
		this.adData = adData;
		this.context = context;
		this.iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		this.infoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		this.titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		this.actionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
	}

	public final void onAdClick()
	{
		// Ad types other than 0 to 3 match no case and leave clicked unchanged.
		switch (adData.deviceData.getAdType())
		{
			case 0:
				// Offline taps return here, before any report is considered.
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
				// Empty text opens the dialer on the url. Any other text opens an SMS composer to
				// the url with that text as its body.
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
				// Alternate taps add and remove the download panel. Both paths set clicked to
				// false, so no report is sent.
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
					Log.i("AdvertiseView.onClick", "user onclick advertiseView again to hidden downloakButton");
					hideDownloadButton();
					clicked = false;
				}
				break;
			case 2 :
				circleList =adData.adViewData.getCircleList();
				
				AdActivity adActivity = new AdActivity();
				adActivity.startCircleViewActivity(context, circleList);
				clicked = true;
				break;
		}

		// Only a zero delay sends the report here, and each send runs on its own new thread.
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
		// Expects, in this order, the icon ImageView, the AdInfoView, the title TextView, the
		// action ImageView and the AdButtonLayout. A different type at any position throws
		// ClassCastException.
		this.iconView = (ImageView) views[0];
		this.infoView = (AdInfoView) views[1];
		this.titleView = (TextView) views[2];
		this.actionView = (ImageView) views[3];
		AdButtonLayout buttons = (AdButtonLayout) views[4];
		this.titleView.setTextColor(Color.WHITE);
		this.titleView.setTextSize(13f);

		this.removeAllViews();

		// The four params are handed to the button layout after the old children are removed and
		// before any view is added with them.
		buttons.layoutButtons(this.iconParams, this.infoParams, this.titleParams, this.actionParams);

		// Each view is detached from a previous RelativeLayout parent, because addView throws for
		// a view that already has a parent.
		if (this.iconView.getParent() != null)
			((RelativeLayout) this.iconView.getParent()).removeView(this.iconView);

		if (this.infoView.getParent() != null)
			((RelativeLayout) this.infoView.getParent()).removeView(this.infoView);

		if (this.titleView.getParent() != null)
			((RelativeLayout) this.titleView.getParent()).removeView(this.titleView);

		if (this.actionView.getParent() != null)
			((RelativeLayout) this.actionView.getParent()).removeView(this.actionView);

		this.addView(this.iconView, this.iconParams);
		this.addView(this.infoView, this.infoParams);
		this.addView(this.titleView, this.titleParams);
		// The rule is added to the same reused params object on every bind.
		this.actionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		this.addView(this.actionView, this.actionParams);
	}

	/**
	 * Does nothing unless the download panel is showing.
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
