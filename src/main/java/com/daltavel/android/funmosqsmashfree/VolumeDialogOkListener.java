/*
 * Returns the dialog's choice to the caller: toSquaredVolume converts the slider position, and
 * "ModoDebug" is set true only after at least ten debug taps. The dialog then finishes with
 * RESULT_OK and a fade transition.
 */
package com.daltavel.android.funmosqsmashfree;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class VolumeDialogOkListener implements View.OnClickListener {
	final VolumeDialogActivity activity;
	
	VolumeDialogOkListener(VolumeDialogActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		data.putExtra("Volume", activity.toSquaredVolume(activity.volumeBar.getProgress()));
		if (activity.debugTaps >= 10){
			data.putExtra("ModoDebug", true);
		}else{
			data.putExtra("ModoDebug", false);			
		}
		
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
		
		activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

}
