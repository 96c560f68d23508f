package com.daltavel.android.funmosqsmashfree.billing;

/** Hears how a purchase ended: the purchase made, or null when it failed. */
public interface PurchaseFinishedListener {
	void onPurchaseFinished(BillingResult result, Purchase purchase);
}
