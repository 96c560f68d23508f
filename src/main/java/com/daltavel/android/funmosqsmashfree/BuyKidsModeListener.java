/*
 * Handles the OK button of the kids mode offer dialog built by PlayClickListener: it opens the
 * shop with "kids_mode" in the "purchase" extra and a fade transition.
 */
package com.daltavel.android.funmosqsmashfree;

import android.content.DialogInterface;
import android.content.Intent;

class BuyKidsModeListener implements DialogInterface.OnClickListener {
	final PlayClickListener owner;
	
	BuyKidsModeListener(PlayClickListener owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent i = new Intent(owner.activity, ShopActivity.class);
    	i.putExtra("purchase", "kids_mode");
    	owner.activity.startActivity(i);
		owner.activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
}
