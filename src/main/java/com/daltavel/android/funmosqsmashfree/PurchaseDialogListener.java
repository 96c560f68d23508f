/*
 * Dialog OK handler bound to one product id: it opens the shop with that id in the "purchase"
 * extra, the same key that BuyKidsModeListener uses for kids mode.
 */
package com.daltavel.android.funmosqsmashfree;

import android.content.DialogInterface;
import android.content.Intent;

class PurchaseDialogListener implements DialogInterface.OnClickListener {
	final FunnyMosquitoSmasherActivity activity;
	
	private final String purchaseId;
	PurchaseDialogListener(FunnyMosquitoSmasherActivity activity, String purchaseId){
		this.activity = activity;
		this.purchaseId = purchaseId;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
    	Intent i = new Intent(activity, ShopActivity.class);
    	i.putExtra("purchase", purchaseId);
    	activity.startActivity(i);
		
		activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
}
