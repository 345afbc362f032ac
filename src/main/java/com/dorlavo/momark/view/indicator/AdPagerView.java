/*
 * Turns a HorizontalScrollView into a paged carousel. The adapter's pages sit in one horizontal
 * LinearLayout, every page is resized to the pager's width on each measure, and each layout at a
 * new width scrolls back to the current page. Touch releases and flings are intercepted, so
 * scrolling always ends in a smooth scroll to a whole page. Every scroll change sends the raw x
 * offset to the attached ProgressIndicator, which reads the page count from this view.
 */
package com.dorlavo.momark.view.indicator;

import android.content.Context;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Horizontal pager: a row of the adapter's pages, each as wide as the pager, that settles on a
 * whole page when a drag or fling ends. Its scroll offset is the progress its indicator shows.
 */
public final class AdPagerView extends HorizontalScrollView implements IndicatorSource {
	private LinearLayout strip;
	/**
	 * May stay null, and scroll changes then go unreported.
	 */
	private ProgressIndicator indicator;
	/** The page shown, or being scrolled to. */
	private int page;
	/** The width the pages were last laid out for. */
	private int pageWidth;
	/**
	 * Set by fling during super.onTouchEvent, which tells the release handler that a page has
	 * already been chosen.
	 */
	private boolean flung;

	public AdPagerView(Context context) {
		super(context);
		setHorizontalScrollBarEnabled(false);
		strip = new LinearLayout(context);
		strip.setOrientation(LinearLayout.HORIZONTAL);
		addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
	}

	/**
	 * Replaces the pages with one per adapter item; position is shown once the pager has a width.
	 */
	public final void setAdapter(AdPagerAdapter adapter, int position) {
		strip.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// getWidth is 0 before the first layout; onMeasure widens the pages to the real width
			// later.
			strip.addView(adapter.getView(i, null, strip), new LinearLayout.LayoutParams(getWidth(),
					LinearLayout.LayoutParams.FILL_PARENT));
		}
		page = position;
		// Zero makes the next onLayout scroll to position, because a laid-out pager's width
		// differs from it.
		pageWidth = 0;
		requestLayout();
	}

	public final void setIndicator(ProgressIndicator indicator) {
		this.indicator = indicator;
		// The indicator pulls the page count from this view through IndicatorSource.
		indicator.setDataSource(this);
	}

	@Override
	public final int getCount() {
		return strip.getChildCount();
	}

	/**
	 * Relays the pages out for the new width, keeping the current page.
	 */
	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The layout pass resizes the pages in onMeasure and, when the width has changed, restores
		// the current page in onLayout.
		requestLayout();
	}

	/**
	 * Sizes every page to the pager's width before the row is measured.
	 */
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		for (int i = 0; i < strip.getChildCount(); i++) {
			strip.getChildAt(i).getLayoutParams().width = width;
		}
		// The row's own measure spec doesn't change with the width, so it must be told to measure.
		strip.forceLayout();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * After a width change, scrolls back to the start of the current page.
	 */
	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Only a width change scrolls again, so ordinary layouts don't interrupt a smooth scroll
		// in progress.
		if (getWidth() != pageWidth) {
			pageWidth = getWidth();
			// For example, page 2 at a new width of 720 scrolls to x = 1440.
			scrollTo(page * pageWidth, 0);
		}
	}

	@Override
	protected final void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (indicator != null) {
			// Passes pixels, not a page index: halfway between pages 1 and 2 at width 720, l is
			// 1080.
			indicator.setProgress(l);
		}
	}

	/**
	 * A drag that ends without a fling settles on the nearest page.
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		boolean end = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
		if (end) {
			// super calls fling for a fast release.
			flung = false;
		}
		// On a fast ACTION_UP, HorizontalScrollView calls fling from here, which sets flung.
		boolean handled = super.onTouchEvent(ev);
		if (end && !flung) {
			// Rounds to the nearest page: at width 720, x = 1000 gives 1.39, so page 1, and x =
			// 1100 gives 1.53, so page 2.
			scrollToPage(Math.round((float) getScrollX() / getWidth()));
		}
		return handled;
	}

	/**
	 * A fling moves to the next page in its direction instead of gliding freely.
	 */
	@Override
	public final void fling(int velocityX) {
		// super is never called, so the scroller's free glide never starts.
		flung = true;
		// With width 720 and scrollX 1000, a positive velocity gives 1000/720 + 1 = 2 and a
		// negative one gives (1000 + 719)/720 − 1 = 1; at exactly 1440 they give 3 and 1.
		int width = getWidth();
		// Forward: the page after the one at the left edge; back: the one before the page at the
		// right edge.
		scrollToPage(velocityX > 0 ? getScrollX() / width + 1 : (getScrollX() + width - 1) / width - 1);
	}

	private void scrollToPage(int target) {
		// Clamps to 0 through count − 1, so a fling past either end stays on the end page; with no
		// pages, count − 1 is −1 and max turns it into 0.
		page = Math.max(0, Math.min(target, getCount() - 1));
		// The animation ends on an exact page boundary, so the indicator's final progress is page
		// × width.
		smoothScrollTo(page * getWidth(), 0);
	}
}
