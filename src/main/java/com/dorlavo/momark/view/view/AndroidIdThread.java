/*
 * Sends the device's Android ID once with the ckup type and the view's pending reports. The
 * message is JSON shaped as {"data":{"aid":...}}.
 */
package com.dorlavo.momark.view.view;

import android.provider.Settings;

import com.dorlavo.momark.device.ReportLog;

import org.json.JSONException;
import org.json.JSONObject;

final class AndroidIdThread extends Thread
{
	private AdView adView;

	AndroidIdThread(AdView adView)
	{
		this.adView = adView;
	}
	
	@Override
	public final void run()
	{
		String msg = "";
		
		JSONObject data = new JSONObject();
		String aid = Settings.System.getString(adView.context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// If the ID is null or JSON building fails, msg stays empty and that empty message is
		// still sent.
		if(aid != null)
		{
			try
			{
				data.put("aid", aid);
				
				JSONObject mesJson = new JSONObject();
				mesJson.put("data", data);
				msg = mesJson.toString();
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		ReportLog.send(adView.context,"ckup", msg, AdView.collectorHub, adView.pendingReports);
	}

}
