/*
 * Opens the volume dialog with the current volume and waits for its result under request code 0,
 * which VolumeDialogOkListener fills with the chosen volume and a debug flag.
 */
package com.daltavel.android.funmosqsmashfree;

import android.content.Intent;
import android.view.View;

class VolumeClickListener implements View.OnClickListener{
	final JogoActivity activity;
	
	VolumeClickListener(JogoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
        Intent i = new Intent(activity, VolumeDialogActivity.class);
        i.putExtra("Volume", activity.volume);
		activity.startActivityForResult(i, 0);
		
		activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
}
