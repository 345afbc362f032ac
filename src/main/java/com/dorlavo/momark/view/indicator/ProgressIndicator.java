/*
 * Contract for a view that shows scroll progress across the pages of an IndicatorSource it is
 * given.
 */
package com.dorlavo.momark.view.indicator;

/** Shows how far a source has scrolled. */
public interface ProgressIndicator {
	void setProgress(int progress);

	void setDataSource(IndicatorSource source);
}
