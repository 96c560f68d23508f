/*
 * Starts a normal game at stage 1 with score 0 and the activity's lives count.
 */
package com.daltavel.android.funmosqsmashfree;

import android.content.Intent;
import android.view.View;

class StartGameClickListener implements View.OnClickListener {
	final FunnyMosquitoSmasherActivity activity;
	
	StartGameClickListener(FunnyMosquitoSmasherActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity, JogoActivity.class);
	    i.putExtra("TotalScore", 0);
	    i.putExtra("Stage", 1);
	    i.putExtra("Lives", activity.lives);
	    // Normal game: the kids mode bit (4) is cleared
	    i.putExtra("Options", activity.purchaseFlags & ~4);    	
		activity.startActivity(i);
		
		activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
}
