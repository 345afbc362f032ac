package com.dorlavo.momark.view.view;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Abstract AdvertiseView.
 */
public abstract class AdvertiseBaseView extends RelativeLayout
{

	/**
	 * Subclasses must implement bindContent. onDownloadDismissed does nothing unless overridden.
	 */
	public AdvertiseBaseView(Context context)
	{
		super(context);
	}

	/**
	 * Binding the view and content.
	 */
	public abstract void bindContent(Object... views);

	/**
	 * Callback to execute while downloadView be closed.
	 */
	public void onDownloadDismissed(boolean notifyAdView)
	{

	}
}
