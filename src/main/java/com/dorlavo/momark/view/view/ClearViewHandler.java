/*
 * On any message, whatever it holds, removes every view from the ad layout and makes the layout's
 * background transparent.
 */
package com.dorlavo.momark.view.view;

import android.os.Handler;
import android.os.Message;

final class ClearViewHandler extends Handler
{	

	private AdView adView;

	ClearViewHandler(AdView adView)
	{
		this.adView = adView;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		adView.adLayout.removeAllViews();
		adView.adLayout.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		
		super.handleMessage(msg);
	}
}
