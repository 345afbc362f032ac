/*
 * Places a new campaign block view, bound to the parent, the ad view and the collected data, into
 * a RelativeLayout parent so that it fills it.
 */
package com.dorlavo.momark.view;

import android.content.Context;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.dorlavo.momark.device.CollectorHub;
import com.dorlavo.momark.view.view.CampaignBlockView;

public final class AdContainer {

	private RelativeLayout.LayoutParams layoutParams;


	/**
	 * Holds the view from the latest show call; null until show runs.
	 */
	private CampaignBlockView contentView;

	public CampaignBlockView getContentView() {
		return contentView;
	}

	/**
	 * parent must be a RelativeLayout. Each call builds a new CampaignBlockView and adds it to fill
	 * parent.
	 */
	public final void show(Context context, ViewParent parent,
			RelativeLayout adView, CollectorHub collectorHub) {
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);

		contentView = new CampaignBlockView(context).bind(
				(RelativeLayout) parent, adView, collectorHub);
		((RelativeLayout) parent).addView(contentView, layoutParams);

	}
}
