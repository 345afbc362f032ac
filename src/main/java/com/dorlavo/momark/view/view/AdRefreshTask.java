/*
 * On each timer tick, posts an empty message 0 to the view's refresh handler, so the work runs on
 * that handler's thread.
 */
package com.dorlavo.momark.view.view;

import java.util.TimerTask;

final class AdRefreshTask extends TimerTask
{
	private AdView host;
	
	AdRefreshTask(AdView host)
	{
		this.host = host;
	}
	
	@Override
	public final void run()
	{
		host.refreshHandler.sendEmptyMessage(0);
	}
}
