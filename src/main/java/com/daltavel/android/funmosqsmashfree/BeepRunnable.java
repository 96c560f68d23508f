package com.daltavel.android.funmosqsmashfree;

class BeepRunnable implements Runnable {
	final SomaPontosActivity activity;
	
	BeepRunnable(SomaPontosActivity activity){
		this.activity = activity;
	}
	
	public void run() {
		// Play a beep every 90 ms until the counting has finished
		if (!activity.finished){
			activity.soundPool.play(activity.plimSoundId, activity.volume, activity.volume, 0, 0, 1);
			activity.tickHandler.postDelayed(activity.ticker, 90);
		}
	}
}
