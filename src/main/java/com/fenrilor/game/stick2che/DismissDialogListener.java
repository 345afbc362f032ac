/*
 * Dialog button listener that closes its dialog when any button is pressed.
 */
package com.fenrilor.game.stick2che;

import android.app.Activity;
import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener{

	private Activity activity;
	
	DismissDialogListener(Activity act){
		activity = act;
	}
	//dialog close button events processor
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The button index is ignored, so every button just dismisses.
		dialog.dismiss();
	}

}
