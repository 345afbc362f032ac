package com.fenrilor.game.stick2che;

import android.content.DialogInterface;

final class ResetDialogListener implements DialogInterface.OnClickListener{

	private MainActivity activity;
	
	ResetDialogListener(MainActivity act){
		
		activity = act;
	}
	

	//dialog button events processor: resets the game engine
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		// Any button of this dialog resets the engine; which is ignored.
		activity.gameView.resetEngine();
	}

}
