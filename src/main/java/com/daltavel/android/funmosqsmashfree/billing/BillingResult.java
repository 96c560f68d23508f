package com.daltavel.android.funmosqsmashfree.billing;

/** The billing service's answer to a request: its response code, 0 when all went well. */
public class BillingResult {
	final int response;

	BillingResult(int response) {
		this.response = response;
	}

	public boolean isFailure() {
		return response != BillingHelper.OK;
	}
}
