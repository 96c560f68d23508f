/*
 * Leaves the score screen. When the name field is showing, it first stores the total score under
 * the typed name and opens the scores list with the game options.
 */
package com.daltavel.android.funmosqsmashfree;

import android.content.Intent;
import android.view.View;

class SaveScoreClickListener implements View.OnClickListener {
	final SomaPontosActivity activity;
	
	SaveScoreClickListener(SomaPontosActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String name;
		Intent i;

        if (activity.nameInput.getVisibility() == View.VISIBLE){
        	name = activity.nameInput.getText().toString().trim();
        	// A name that is empty after trimming spaces falls back to the default name string.
        	if (name.equals("")){
        		name = activity.resources.getString(R.string.sp_name_default);
        	}
        	activity.database.addScore(name, activity.totalScore);
            i = new Intent(activity, ScoresActivity.class);
            i.putExtra("Options", activity.options);
        	activity.startActivity(i);
        }
        
        activity.finish();
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}	
}
