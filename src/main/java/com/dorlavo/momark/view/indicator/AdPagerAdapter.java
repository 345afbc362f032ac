/*
 * Adapts a list of ad entries into pager pages, building every page from scratch: a weighted image
 * that takes whatever height is left, then a bold white title and a body line. Each page's click
 * listener captures its entry and opens the download flow for that entry's link through
 * AdActivity, using the adapter's context. AdPagerView calls getView once per item when the
 * adapter is set and keeps the pages it gets.
 */
package com.dorlavo.momark.view.indicator;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlavo.momark.activity.AdActivity;
import com.dorlavo.momark.device.CollectorHub;

import java.util.List;

/**
 * A page for each entry of an ad's list (CollectorHub.AdViewData): its image over its text and
 * body. A tap opens the download screen for the entry's link in place of the list, so the
 * context must be the AdActivity that shows the list.
 */
public final class AdPagerAdapter extends BaseAdapter {
	private Context context;
	private List items;

	public AdPagerAdapter(Context context, List items) {
		this.context = context;
		// Items must be CollectorHub.AdViewData, because getView casts each one. The list is kept
		// by reference, so later changes show up in getCount.
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Builds a new page each time; convertView is not reused.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final CollectorHub.AdViewData entry = (CollectorHub.AdViewData) items.get(position);

		LinearLayout page = new LinearLayout(context);
		page.setOrientation(LinearLayout.VERTICAL);
		page.setGravity(Gravity.CENTER_HORIZONTAL);

		ImageView image = new ImageView(context);
		image.setImageBitmap(entry.getImageBitmap());
		// Height 0 with weight 1 makes the image fill what the two text lines leave of the page's
		// height.
		page.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1f));

		TextView text = new TextView(context);
		text.setTextColor(Color.WHITE);
		// Fake bold draws heavier strokes with any typeface.
		text.getPaint().setFakeBoldText(true);
		text.setText(entry.getText());
		page.addView(text);

		TextView body = new TextView(context);
		body.setText(entry.getBody());
		page.addView(body);

		page.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The link is read at click time through the captured entry.
				new AdActivity().startDownActivity(context, false, entry.getLink());
			}
		});
		return page;
	}
}
