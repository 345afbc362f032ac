package com.dorlavo.momark.view;

import android.content.Context;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.dorlavo.momark.device.CollectorHub;
import com.dorlavo.momark.view.view.CampaignBlockView;

public final class AdContainer {

	private RelativeLayout.LayoutParams layoutParams;


	private CampaignBlockView contentView;

	public CampaignBlockView getContentView() {
		return contentView;
	}

	/**
	 * upVp must be a RelativeLayout. Each call builds a new CampaignBlockView and adds it to fill
	 * upVp.
	 */
	public final void show(Context context, ViewParent upVp,
			RelativeLayout tmupVp, CollectorHub collectorHub) {
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);

		contentView = new CampaignBlockView(context).bind(
				(RelativeLayout) upVp, tmupVp, collectorHub);
		((RelativeLayout) upVp).addView(contentView, layoutParams);

	}
}
