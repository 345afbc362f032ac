/*
 * Builds an overlay panel from a bound CollectorHub and removes it again. bind must run first: it
 * stores the parent layout, the clicked ad view and the hub, then bindContent rebuilds every child
 * from the hub's adViewData. Both buttons end in close(). It removes the panel from the stored
 * parent and, if onDownloadDismissed(true) was called earlier, calls the ad view back with false.
 */
package com.dorlavo.momark.view.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavo.momark.activity.AdActivity;
import com.dorlavo.momark.device.CollectorHub;

/**
 * Download panel that AdContainer lays over the banner: the ad's text, a download button and a
 * close button. Its background takes no clicks, so a tap beside the buttons reaches the banner's
 * overlay, which hides the panel.
 */
public final class CampaignBlockView extends AdvertiseBaseView
{
	private RelativeLayout parent;
	private RelativeLayout adView;
	private CollectorHub hub;
	private boolean notifyAdView = false;

	public CampaignBlockView(Context context)
	{
		super(context);
	}

	/**
	 * parent is the AdLayout the panel will be added to, adView the Advertise*View that was
	 * clicked.
	 */
	public final CampaignBlockView bind(RelativeLayout parent, RelativeLayout adView, CollectorHub hub)
	{
		this.parent = parent;
		this.adView = adView;
		this.hub = hub;
		bindContent();
		return this;
	}

	/**
	 * Builds the children from the bound hub; the arguments are ignored.
	 */
	@Override
	public final void bindContent(Object... views)
	{
		// Clears earlier children, so calling bind again replaces the content instead of stacking
		// a second copy.
		this.removeAllViews();
		// 0xCC000000 is black at alpha 0xCC, about 80% opaque.
		this.setBackgroundColor(0xCC000000);

		Button close = new Button(getContext());
		// Generated ids are needed because the download button and the text are placed LEFT_OF
		// their neighbours, and RelativeLayout rules refer to views by id.
		close.setId(View.generateViewId());
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				close();
			}
		});
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		this.addView(close, closeParams);

		Button download = new Button(getContext());
		download.setId(View.generateViewId());
		download.setText("Download");
		download.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The link is read at click time, from the hub stored by the latest bind.
				new AdActivity().startDownActivity(getContext(), true, hub.adViewData.getLink());
				close();
			}
		});
		RelativeLayout.LayoutParams downloadParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		downloadParams.addRule(RelativeLayout.LEFT_OF, close.getId());
		downloadParams.addRule(RelativeLayout.CENTER_VERTICAL);
		this.addView(download, downloadParams);

		TextView text = new TextView(getContext());
		text.setTextColor(Color.WHITE);
		text.setText(hub.adViewData.getText());
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// Bounded on the right by the download button, so long text wraps instead of running under
		// the buttons.
		textParams.addRule(RelativeLayout.LEFT_OF, download.getId());
		textParams.addRule(RelativeLayout.CENTER_VERTICAL);
		this.addView(text, textParams);
	}

	/**
	 * Only records whether the ad view is told when the panel closes itself.
	 */
	@Override
	public final void onDownloadDismissed(boolean notifyAdView)
	{
		this.notifyAdView = notifyAdView;
	}

	/**
	 * Removes the panel and, if recorded, lets the ad view's next click open it again.
	 */
	private void close()
	{
		parent.removeView(this);
		if (notifyAdView)
		{
			((AdvertiseBaseView) adView).onDownloadDismissed(false);
		}
	}
}
