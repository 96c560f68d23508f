package com.daltavel.android.funmosqsmashfree;

import android.support.v4.widget.z;
import android.view.View;

class SlidingPanelListener implements z {
	final JogoActivity activity;
	
	SlidingPanelListener(JogoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void a(View drawerView) {}

	@Override
	public void a(View drawerView, float slideOffset) {
		if (slideOffset >= 0.2) {
			if (!activity.gameThread.isPaused()){
				activity.gameThread.setPaused(true);
			}
		}
	}
	
	@Override
	public void b(View drawerView) {
		activity.gameThread.setPaused(false);
		activity.gameView.resumeTimer.setDelay(100);
		activity.gameView.resumeTimer.start();
	}
}
