package com.daltavel.android.funmosqsmashfree.billing;

/** Hears the items owned, once the billing service has been asked. */
public interface QueryInventoryListener {
	void onQueryInventoryFinished(BillingResult result, Inventory inventory);
}
