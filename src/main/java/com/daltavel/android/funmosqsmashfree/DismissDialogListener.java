/*
 * Dialog button handler that only cancels the dialog; the click never uses the activity it keeps.
 */
package com.daltavel.android.funmosqsmashfree;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final FunnyMosquitoSmasherActivity activity;
	
	DismissDialogListener(FunnyMosquitoSmasherActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
