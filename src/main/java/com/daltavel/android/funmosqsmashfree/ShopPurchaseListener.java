/*
 * Records a finished purchase in the shop's purchase database.
 */
package com.daltavel.android.funmosqsmashfree;

import com.daltavel.android.funmosqsmashfree.billing.BillingResult;
import com.daltavel.android.funmosqsmashfree.billing.Purchase;
import com.daltavel.android.funmosqsmashfree.billing.PurchaseFinishedListener;

class ShopPurchaseListener implements PurchaseFinishedListener {
	final ShopActivity activity;
	ShopPurchaseListener (ShopActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPurchaseFinished(BillingResult result, Purchase purchase) {
		// A failed result is dropped without saving, and so is any result that arrives after the
		// shop has disposed its billing helper.
		if (this.activity.billingHelper == null || result.isFailure())
			return;
        if (!this.activity.purchaseDatabase.isOpen()) {
            this.activity.purchaseDatabase.open();
        }
		// Saves the product id with quantity 1 and the order id, then closes the database; the
		// shop's onResume reopens it.
		this.activity.purchaseDatabase.savePurchase(purchase.getProductId(), 1, purchase.getOrderId());
		this.activity.purchaseDatabase.close();
	}
}
