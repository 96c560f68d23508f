package com.android.vending.billing;

import android.app.ActivityThread;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Stand-in for Google Play's billing service, which does not run here. It supports in-app
 * billing and answers unpaid: it owns nothing and refuses every purchase. Only a test's own call
 * to markPaid pays for an item; after that the item is listed as owned and its purchase is
 * granted, with a buy intent that carries the answer the purchase screen would give back.
 */
public class StandInStore implements IInAppBillingService {
	static final StandInStore store = new StandInStore();

	private static final int OK = 0;
	private static final int REFUSED = 6;

	private final Set<String> paid = new HashSet<String>();

	/** Pays for an item: for a test's own call only. */
	public static void markPaid(String sku) {
		store.paid.add(sku);
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return OK;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> skus = new ArrayList<String>();
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> signatures = new ArrayList<String>();
		for (String sku : paid) {
			skus.add(sku);
			data.add(purchaseData(packageName, sku, ""));
			signatures.add("");
		}
		Bundle owned = new Bundle();
		owned.putInt("RESPONSE_CODE", OK);
		owned.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
		owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		owned.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return owned;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle buy = new Bundle();
		if (!paid.contains(sku)) {
			buy.putInt("RESPONSE_CODE", REFUSED);
			return buy;
		}
		Intent answer = new Intent()
				.putExtra("RESPONSE_CODE", OK)
				.putExtra("INAPP_PURCHASE_DATA", purchaseData(packageName, sku, developerPayload))
				.putExtra("INAPP_DATA_SIGNATURE", "");
		buy.putInt("RESPONSE_CODE", OK);
		buy.putParcelable("BUY_INTENT", PendingIntent.getActivity(ActivityThread.currentApplication(), 0, answer,
				PendingIntent.FLAG_IMMUTABLE));
		return buy;
	}

	private static String purchaseData(String packageName, String sku, String payload) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("orderId", "stand-in." + sku);
		data.put("packageName", packageName);
		data.put("productId", sku);
		data.put("purchaseState", 0);
		data.put("developerPayload", payload);
		return new JSONObject(data).toString();
	}
}
