/*
 * Pauses the game thread once the pane has slid at least 0.2 of its travel. When the pane closes,
 * it resumes the thread, sets the spawn timer's duration to 100 and resets the timer.
 */
package com.daltavel.android.funmosqsmashfree;

import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;

class SlidingPanelListener implements SlidingPaneLayout.PanelSlideListener {
	final JogoActivity activity;
	
	SlidingPanelListener(JogoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onPanelOpened(View drawerView) {}

	@Override
	public void onPanelSlide(View drawerView, float slideOffset) {
		if (slideOffset >= 0.2) {
			if (!activity.gameThread.isPaused()){
				activity.gameThread.setPaused(true);
			}
		}
	}
	
	@Override
	public void onPanelClosed(View drawerView) {
		activity.gameThread.setPaused(false);
		activity.gameView.spawnTimer.setDuration(100);
		activity.gameView.spawnTimer.reset();
	}
}
