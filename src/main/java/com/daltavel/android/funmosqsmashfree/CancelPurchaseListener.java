/*
 * Handles the cancel button of the kids mode offer dialog by cancelling the dialog, which leaves
 * the player on the current screen.
 */
package com.daltavel.android.funmosqsmashfree;

import android.content.DialogInterface;

class CancelPurchaseListener implements DialogInterface.OnClickListener {
	final PlayClickListener owner;
	
	CancelPurchaseListener(PlayClickListener owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}	
}
