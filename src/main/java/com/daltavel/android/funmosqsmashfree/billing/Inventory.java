package com.daltavel.android.funmosqsmashfree.billing;

import java.util.HashMap;

/** The items that the billing service says are owned. */
public class Inventory {
	private final HashMap<String, Purchase> purchases = new HashMap<String, Purchase>();

	void addPurchase(Purchase purchase) {
		purchases.put(purchase.getProductId(), purchase);
	}

	/** The purchase of an item, null when it is not owned. */
	public Purchase getPurchase(String productId) {
		return purchases.get(productId);
	}
}
