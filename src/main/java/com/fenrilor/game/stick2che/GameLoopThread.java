package com.fenrilor.game.stick2che;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.fenrilor.game.stick2che.actor.GameModel;
import com.fenrilor.game.stick2che.actor.Screen;
import com.fenrilor.game.stick2che.actor.SettingsManager;

/**
 * Runs update and draw each frame until the model reports game over, then sends the score to the
 * GUI handler.
 */
final class GameLoopThread 
	extends Thread {
	
	//the surface holder to draw on
	private SurfaceHolder holder;
	//does the game continue to run
	private boolean running = true;
	//the view that created this thread
	private GameView view;
	
	private Context context;
	//gui handler
	private Handler handler;
	//the actual game engine
	private GameModel model;
	
	
	public final GameModel getModel() 				
		{return model;}
	
	public GameLoopThread(GameView view, 
			              SurfaceHolder holder,	
			              Context context,
			              Handler handler){
	
		super();
		
		//get handles to some important objects
		this.view = view;
		this.holder = holder;
		this.context = context;
		
		this.handler = handler;
		
	}
	
	/**
	 * Must be called before start(), because run() reads the model at once. The sounds begun
	 * here are ended after the loop.
	 */
	public final void initModel(Screen screen){
		
		model = new GameModel(screen);	
	
		SLDemoApplication.soundManager.begin(SettingsManager.VOLUMES[0]);
	}
	
	public final void setRunning() {
		running = true;
	}

	
	//main game loop
	@Override
	public final void run() {
		while ( running == true ) {
			Canvas c = null;
			try {
				
				/**
				 * Is the game over by some reason?*/
				if ( model.isDead() ){
					
					//break this loop
					//which will cause thread exit
					break;
				}
				model.update();

				c = holder.lockCanvas(null);
				synchronized (holder) {
					
					/**Main draw method*/
					model.draw(c);
					
				}
			} catch (Exception ex) {
				// A failed frame is only logged, and the loop goes on to the next one.
				Log.d("", "Error at 'run' method", ex);
			} finally {
				// Posts every canvas that was locked, even when update or draw threw.
				try{
					if (c != null) {
						holder.unlockCanvasAndPost(c);
						
					}
				} catch (Exception ex){
					Log.d("", "Error at 'run' method", ex);
				}
			}
		}
		
		SLDemoApplication.soundManager.end();
		
		//notify GUI about game loops end
		Message msg = handler.obtainMessage();
		Bundle b = new Bundle();
		// GameOverHandler acts only on a score of zero or more.
		b.putInt("STATE",model.player.getDistance());
		msg.setData(b);
		handler.sendMessage(msg);
		
		running = false;
		Log.v("", "Exit The Thread");		
	}

}
