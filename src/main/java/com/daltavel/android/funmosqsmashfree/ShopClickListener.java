/*
 * Opens the shop screen with a fade transition and no "purchase" extra, unlike the dialog
 * listeners, which pass a product id.
 */
package com.daltavel.android.funmosqsmashfree;

import android.content.Intent;
import android.view.View;

class ShopClickListener implements View.OnClickListener {
	final FunnyMosquitoSmasherActivity activity;
	ShopClickListener(FunnyMosquitoSmasherActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
        Intent i = new Intent(activity, ShopActivity.class);
        activity.startActivity(i);
		
		activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
}
