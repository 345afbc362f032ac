/*
 * On any message, whatever it holds, calls the view's connect-failed wake-up on this handler's
 * thread.
 */
package com.dorlavo.momark.view.view;

import android.os.Handler;
import android.os.Message;

final class ConnectFailedHandler extends Handler
{

	private AdView adView;
	ConnectFailedHandler (AdView adView)
	{
		this.adView = adView;
	}
	@Override
	public final void handleMessage(Message msg)
	{
		
		adView.connectFailedWakeUp();
		
		super.handleMessage(msg);
	}
}
