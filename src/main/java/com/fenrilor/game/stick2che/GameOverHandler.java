/*
 * Runs on the GUI side when the game loop sends its end message. For a non-negative STATE (the
 * player's distance), it opens GameOver with that score and finishes the game activity.
 */
package com.fenrilor.game.stick2che;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class GameOverHandler 
	extends Handler {
	
	private GameView view;
	
	GameOverHandler(GameView gv){
		view = gv;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		int i = msg.getData().getInt("STATE");
		// A negative value keeps the game screen. A missing key reads as 0 and still opens
		// GameOver.
		if (i >= 0){
			//switch to gameover screen
			Intent intent = new Intent(view.context, GameOver.class);
			intent.putExtra("score", i);
			view.context.startActivity(intent);
			//kill activity
			view.activity.finish();
		}
	}
}
