package com.daltavel.android.funmosqsmashfree;

import com.daltavel.android.funmosqsmashfree.billing.BillingResult;
import com.daltavel.android.funmosqsmashfree.billing.SetupFinishedListener;

/**
 * Listener that's called when the billing setup has finished
 */
class ShopSetupListener implements SetupFinishedListener {
	final ShopActivity activity;
	
	ShopSetupListener(ShopActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onSetupFinished(BillingResult result) {
		// Quit if billing is not supported or the billing helper was disposed of
		if (result.isFailure() || activity.billingHelper == null) return;
		
		// The buy buttons stay disabled until billing can be used
		activity.noAdsButton.setEnabled(true);
		activity.oneLifeButton.setEnabled(true);
		activity.twoLivesButton.setEnabled(true);
		activity.elvisButton.setEnabled(true);
		activity.bobMarleyButton.setEnabled(true);
		activity.kidsButton.setEnabled(true);
		
		// Query the items we own
		activity.billingHelper.queryInventory(new InventoryListener(this));
	}
}
