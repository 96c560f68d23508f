package com.daltavel.android.funmosqsmashfree.billing;

import org.json.JSONException;
import org.json.JSONObject;

/** An item bought, read from the purchase data that the billing service gives with its signature. */
public class Purchase {
	private final String productId;
	private final String orderId;
	private final String signature;

	Purchase(String purchaseData, String signature) throws JSONException {
		JSONObject data = new JSONObject(purchaseData);
		this.productId = data.getString("productId");
		this.orderId = data.optString("orderId");
		this.signature = signature;
	}

	public String getProductId() { return this.productId; }
	public String getOrderId() { return this.orderId; }
	public String getSignature() { return this.signature; }
}
