/*
 * Opens the scores screen and passes the activity's purchase flags unchanged as the "Options"
 * extra, the same key that the game and score screens use.
 */
package com.daltavel.android.funmosqsmashfree;

import android.content.Intent;
import android.view.View;

class ScoresClickListener implements View.OnClickListener {
	final FunnyMosquitoSmasherActivity activity;
	
	ScoresClickListener(FunnyMosquitoSmasherActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity, ScoresActivity.class);
        i.putExtra("Options", activity.purchaseFlags);    	
		activity.startActivity(i);
		
		activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
}
