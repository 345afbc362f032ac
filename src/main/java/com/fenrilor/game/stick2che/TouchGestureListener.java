package com.fenrilor.game.stick2che;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class TouchGestureListener 
	extends GestureDetector.SimpleOnGestureListener {

	private MainActivity activity;
	
	TouchGestureListener(MainActivity act){
		activity = act;
	}
	
	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		
		return true;
	}

	/**
	 * Returning true lets the detector go on to report taps, scrolls and flings.
	 */
	@Override
	public final boolean onDown(MotionEvent e) {
		
		//process touch event
		if (activity.gameView.press((int)e.getX(),(int)e.getY()) 
			== 3){
			activity.setAdVisible(true);
		} else {
			activity.setAdVisible(false);
		}
		
		return true;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2,
			final float velocityX, final float velocityY) {
		
		// Every fling releases the buttons first, wherever it starts.
		activity.gameView.resetButtons();
		
		//only flings starting in the upper half of the screen change the speed
		if (e1.getY() < activity.screenHeight / 2){
			// A rightward fling adjusts the speed by -1 and a leftward one by 1. Equal x leaves the
			// speed as it is.
			if (e2.getX() > e1.getX()){
		 		activity.gameView.adjustSpeed(-1);
		 	} else if (e2.getX() < e1.getX()){
		 		activity.gameView.adjustSpeed(1);
		 	}
		} 
		
		return true;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
		
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		
		activity.gameView.resetButtons();
		
		return true;
	}

	@Override
	public final void onShowPress(MotionEvent e) {
		
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		
		activity.gameView.resetButtons();
		return true;
	}	
	
	

}
