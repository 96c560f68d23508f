package com.daltavel.android.funmosqsmashfree.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * The app's client of Google Play's in-app billing service: binds the service, asks it whether
 * in-app billing is supported and which items are owned, and asks it to buy an item, whose answer
 * comes back to the activity as a result.
 */
public class BillingHelper {
	static final String TAG = "BillingHelper";
	static final int API_VERSION = 3;
	static final String ITEM_TYPE = "inapp";

	/** Response codes of the billing service. */
	static final int OK = 0;
	static final int USER_CANCELED = 1;
	static final int BILLING_UNAVAILABLE = 3;
	static final int ERROR = 6;

	final Context context;
	/** The app's public key, as ShopActivity gives it. */
	final String publicKey;
	private boolean debugLogging = false;

	IInAppBillingService service;
	private BillingConnection connection;

	/** The purchase waiting for its result. */
	private int purchaseRequestCode;
	private PurchaseFinishedListener purchaseListener;

	public BillingHelper(Context context, String publicKey) {
		this.context = context.getApplicationContext();
		this.publicKey = publicKey;
	}

	public void enableDebugLogging(boolean enable) {
		debugLogging = enable;
	}

	void log(String message) {
		if (debugLogging) {
			Log.d(TAG, message);
		}
	}

	/** Binds the billing service; the listener hears whether in-app billing is supported. */
	public void startSetup(SetupFinishedListener listener) {
		connection = new BillingConnection(this, listener);
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			connection = null;
			log("Billing service not bound");
			listener.onSetupFinished(new BillingResult(BILLING_UNAVAILABLE));
		}
	}

	/** Asks the billing service for the items owned. */
	public void queryInventory(QueryInventoryListener listener) {
		Inventory inventory = new Inventory();
		int response;
		try {
			Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE, null);
			response = owned.getInt("RESPONSE_CODE");
			if (response == OK) {
				ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				for (int i = 0; i < data.size(); i++) {
					inventory.addPurchase(new Purchase(data.get(i), signatures.get(i)));
				}
			}
		} catch (RemoteException | JSONException e) {
			response = ERROR;
		}
		log("Inventory queried: " + response);
		listener.onQueryInventoryFinished(new BillingResult(response), inventory);
	}

	/**
	 * Asks the billing service to buy an item. Refused, the listener hears it at once; granted,
	 * the service's buy intent is started and its result goes to handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			PurchaseFinishedListener listener, String payload) {
		try {
			Bundle buy = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE, payload);
			int response = buy.getInt("RESPONSE_CODE");
			if (response != OK) {
				log("Purchase of " + sku + " refused: " + response);
				listener.onPurchaseFinished(new BillingResult(response), null);
				return;
			}
			PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
			purchaseRequestCode = requestCode;
			purchaseListener = listener;
			activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (RemoteException | IntentSender.SendIntentException e) {
			purchaseListener = null;
			listener.onPurchaseFinished(new BillingResult(ERROR), null);
		}
	}

	/** Reads the result of the pending purchase; false when the result is not for it. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (purchaseListener == null || requestCode != purchaseRequestCode) {
			return false;
		}
		PurchaseFinishedListener listener = purchaseListener;
		purchaseListener = null;
		int response = (data == null) ? ERROR : data.getIntExtra("RESPONSE_CODE", OK);
		if (resultCode != Activity.RESULT_OK && response == OK) {
			response = USER_CANCELED;
		}
		Purchase purchase = null;
		if (response == OK) {
			try {
				purchase = new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA"),
						data.getStringExtra("INAPP_DATA_SIGNATURE"));
			} catch (JSONException e) {
				response = ERROR;
			}
		}
		log("Purchase finished: " + response);
		listener.onPurchaseFinished(new BillingResult(response), purchase);
		return true;
	}

	/** Unbinds the billing service. */
	public void dispose() {
		if (connection != null) {
			context.unbindService(connection);
			connection = null;
		}
		service = null;
		purchaseListener = null;
	}
}
