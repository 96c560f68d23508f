/*
 * Wraps the activity's offerRandomItem call as a Runnable so it can be posted to a handler or run
 * later.
 */
package com.daltavel.android.funmosqsmashfree;

class DelayedActionRunnable implements Runnable {
	final FunnyMosquitoSmasherActivity activity;
	
	DelayedActionRunnable(FunnyMosquitoSmasherActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.offerRandomItem();
	}
	
}
