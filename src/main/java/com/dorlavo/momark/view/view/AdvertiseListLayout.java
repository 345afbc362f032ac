/*
 * Builds a vertical layout with a centered dot indicator above a full-size pager. The pager's
 * adapter is made from the given items and starts at page 0. This tree is kept in root and is not
 * added to this layout, so callers must take it from getRoot. Configuration changes this layout
 * receives are passed on to the pager.
 */
package com.dorlavo.momark.view.view;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.dorlavo.momark.view.indicator.AdPagerAdapter;
import com.dorlavo.momark.view.indicator.AdPagerView;
import com.dorlavo.momark.view.indicator.DotIndicatorView;

import java.util.List;

public final class AdvertiseListLayout extends LinearLayout
{
	private LinearLayout root;
	private AdPagerView pagerView;
	private List items;
	private Context context;

	public AdvertiseListLayout(Context context,List items)
	{
		super(context);
		this.items = items;
		this.context = context;

		LinearLayout linear = new LinearLayout(this.context);
		linear.setOrientation(LinearLayout.VERTICAL);

		LinearLayout indicatorLayout = new LinearLayout(this.context);
		DotIndicatorView indicator = new DotIndicatorView(this.context);
		indicator.setId(1001);
		// The indicator wraps its width and is 50 pixels high, with padding of 15 on the left, top
		// and right and 5 at the bottom.
		LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 50);
		indicator.setLayoutParams(indicatorParams);
		indicator.setPadding(15, 15, 15, 5);
		indicatorLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		indicatorLayout.addView(indicator);

		AdPagerView vp = new AdPagerView(this.context);
		vp.setId(1002);
		vp.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		this.pagerView = vp;
		this.pagerView.setAdapter(new AdPagerAdapter(this.context, this.items), 0);
		this.pagerView.setIndicator(indicator);

		linear.addView(indicatorLayout);
		linear.addView(this.pagerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		this.root = linear;
	}

	public final LinearLayout getRoot()
	{
		return this.root;
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// As built, the pager is a child of root and not of this layout, so it gets the change
		// only through this call.
		this.pagerView.onConfigurationChanged(newConfig);
	}
}
