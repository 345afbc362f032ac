package com.dorlavo.momark.device.model;

/**
 * Start and end default to 0 and stepSize to 1. No setter checks that start <= end or that step >
 * 0.
 */
public final class RangeData implements Cloneable {
	private int startIndex;
	private int endIndex;
	private int stepSize = 1;

	public final int getStartIndex() {
		return startIndex;
	}

	/**
	 * The accept and ignore methods change no field.
	 */
	public final void acceptTitle(String title) {

	}

	public final void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public final int getEndIndex() {
		return endIndex;
	}

	public final void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}
	
	public final void acceptLabel(String label) {

	}

	public final int getStepSize() {
		return stepSize;
	}

	public final void setStepSize(int stepSize) {
		this.stepSize = stepSize;
	}

	public final void ignoreCount(int count) {

	}

	public final void acceptSubtitle(String subtitle) {

	}

	public final void acceptCaption(String caption) {

	}

	public final void ignoreStep(int step) {

	}

	/**
	 * All fields are primitives, so this shallow copy is fully independent of the original.
	 */
	@Override
	public final Object clone() {
		RangeData o = null;
		try {
			o = (RangeData) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}
}
