package com.daltavel.android.funmosqsmashfree.billing;

/** Hears whether in-app billing can be used, once the billing service has been reached. */
public interface SetupFinishedListener {
	void onSetupFinished(BillingResult result);
}
