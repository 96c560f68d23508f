/*
 * Starts a kids mode game when the purchase flags include 4. Otherwise it offers kids mode in a
 * dialog whose OK button opens the shop and whose cancel button closes the dialog.
 */
package com.daltavel.android.funmosqsmashfree;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

class PlayClickListener implements View.OnClickListener {
	final FunnyMosquitoSmasherActivity activity;
	
	PlayClickListener(FunnyMosquitoSmasherActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent i;
		AlertDialog.Builder builder = null;
		
		// Bit 4 of the flags marks kids mode as bought
        if ((activity.purchaseFlags & 4) > 0){
        	i = new Intent(activity, JogoActivity.class);
	        i.putExtra("TotalScore", 0);
	        i.putExtra("Stage", 1);
	        i.putExtra("Lives", activity.lives);
	        // Unlike StartGameClickListener, this passes the flags unchanged, so the 4 bit stays
	        // set and the game runs in kids mode; the game always starts at stage 1 with score 0.
	        i.putExtra("Options", activity.purchaseFlags);    	
    		activity.startActivity(i);
    		
    		activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }else{
    		builder = new AlertDialog.Builder(activity)
    				.setTitle(R.string.titulo_aviso_comprar_kids_mode)
    				.setMessage(R.string.corpo_aviso_comprar_kids_mode)
    				.setIcon(android.R.drawable.stat_sys_warning)
    				.setPositiveButton(R.string.ok, new BuyKidsModeListener(this))
    				.setNegativeButton(R.string.cancel, new CancelPurchaseListener(this));
    		
    		builder.create().show();
        }
	}
}
