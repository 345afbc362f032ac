package com.dorlavo.momark.device.model;

public final class CounterData implements Cloneable {
	private int count;
	/**
	 * mode starts at 1 and becomes 0 after resetMode, whatever argument is passed.
	 */
	private int mode = 1;
	
	public final int getCount() {
		return count;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final int getMode() {
		return this.mode;
	}

	public final void resetMode(int mode) {
		this.mode = 0;
	}

	@Override
	public final Object clone() {
		CounterData o = null;
		try {
			o = (CounterData) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}
}
