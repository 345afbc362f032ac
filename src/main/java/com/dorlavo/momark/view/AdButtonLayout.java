/*
 * Sets size and margins, in dp converted to pixels, on four RelativeLayout.LayoutParams of an ad
 * row: a 40 dp square icon at the top left, a title and a subtitle that both start 50 dp from the
 * left, and a 25 dp arrow with a 10 dp right margin.
 */
package com.dorlavo.momark.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorlavo.momark.util.DisplayUtil;

public class AdButtonLayout {
	private Context context;

	public AdButtonLayout() {
		super();

	}

	/**
	 * Only this constructor sets context; the no-argument one leaves it null, and layoutButtons
	 * passes it to every dip2px call.
	 */
	public AdButtonLayout(Context context) {
		this();
		this.context = context;
	}

	/**
	 * Needs at least four params, in the order icon, title, subtitle, arrow, each a
	 * RelativeLayout.LayoutParams; fewer entries or other types throw.
	 */
	public void layoutButtons(final ViewGroup.LayoutParams... params) {
		RelativeLayout.LayoutParams btnDownloadParams = (RelativeLayout.LayoutParams) params[0];
		btnDownloadParams.width = DisplayUtil.dip2px(context, 40);
		btnDownloadParams.height = DisplayUtil.dip2px(context, 40);
		btnDownloadParams.topMargin = DisplayUtil.dip2px(context, 5);
		btnDownloadParams.leftMargin = DisplayUtil.dip2px(context, 5);

		RelativeLayout.LayoutParams lblTitleParams = (RelativeLayout.LayoutParams) params[1];
		lblTitleParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lblTitleParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lblTitleParams.topMargin = DisplayUtil.dip2px(context, 5);
		// 50 dp clears the icon, whose 5 dp margin plus 40 dp width ends at 45 dp.
		lblTitleParams.leftMargin = DisplayUtil.dip2px(context, 50);
		lblTitleParams.rightMargin = DisplayUtil.dip2px(context, 60);

		RelativeLayout.LayoutParams lblSubTitleParams = (RelativeLayout.LayoutParams) params[2];
		lblSubTitleParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lblSubTitleParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lblSubTitleParams.topMargin = DisplayUtil.dip2px(context, 25);
		lblSubTitleParams.leftMargin = DisplayUtil.dip2px(context, 50);

		RelativeLayout.LayoutParams arrowParams = (RelativeLayout.LayoutParams) params[3];
		arrowParams.width = DisplayUtil.dip2px(context, 25);
		arrowParams.height = DisplayUtil.dip2px(context, 25);
		arrowParams.topMargin = DisplayUtil.dip2px(context, 18);

		arrowParams.rightMargin = DisplayUtil.dip2px(context, 10);
	}
}
