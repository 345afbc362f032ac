/*
 * Describes the paged row a ProgressIndicator tracks: each page's width and how many pages there
 * are.
 */
package com.dorlavo.momark.view.indicator;

/** What a ProgressIndicator follows: a row of pages, each getWidth() wide. */
public interface IndicatorSource {
	int getWidth();

	int getCount();
}
