/*
 * Receives the billing service binding for BillingHelper. On connection it stores the service
 * interface in the helper, asks once whether in-app items are supported and passes the answer to
 * the setup listener given to startSetup. On disconnection it clears the stored service.
 */
package com.daltavel.android.funmosqsmashfree.billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

/** Connection to the billing service: once bound, asks whether in-app billing is supported. */
class BillingConnection implements ServiceConnection {
	final BillingHelper owner;
	private final SetupFinishedListener listener;

	BillingConnection(BillingHelper owner, SetupFinishedListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		// BillingHelper's inventory and purchase calls go through owner.service, so it must be set
		// before the listener hears of setup.
		owner.service = IInAppBillingService.Stub.asInterface(binder);
		int response;
		try {
			response = owner.service.isBillingSupported(BillingHelper.API_VERSION, owner.context.getPackageName(),
					BillingHelper.ITEM_TYPE);
		} catch (RemoteException e) {
			// A failed remote call is reported as ERROR, so the listener sees a failure.
			response = BillingHelper.ERROR;
		}
		owner.log("Billing supported: " + response);
		listener.onSetupFinished(new BillingResult(response));
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		owner.service = null;
	}
}
