/*
 * Receives the result of the billing inventory query for the activity reached through
 * ShopSetupListener. It copies each owned item that is missing from the local purchases table into
 * it, with quantity 1 and the item's signature. It then applies every stored purchase to the
 * activity. If a purchase id was handed to the activity, it replays a click on the matching buy
 * button and clears the id.
 */
package com.daltavel.android.funmosqsmashfree;

import com.daltavel.android.funmosqsmashfree.billing.BillingResult;
import com.daltavel.android.funmosqsmashfree.billing.Inventory;
import com.daltavel.android.funmosqsmashfree.billing.Purchase;
import com.daltavel.android.funmosqsmashfree.billing.QueryInventoryListener;

/**
 * Listener that's called when we finish querying the items we own
 */
class InventoryListener implements QueryInventoryListener {
	final ShopSetupListener owner;
	
	InventoryListener(ShopSetupListener owner){
		this.owner = owner;
	}
	
	@Override
    public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
    	// Quit if the billing helper was disposed of or the query failed
        if (owner.activity.billingHelper == null || result.isFailure()) return;
    	
    	// Keep the queried inventory
        owner.activity.inventory = inventory;
        
        // Save the purchased items that are not stored locally yet
        for (String purchaseid : ProductIds.productIds){
        	Purchase purchase = inventory.getPurchase(purchaseid);
        	// Only items with a stored quantity of 0 are written, so rows already present keep
        	// their saved signature.
        	if ((purchase != null) && (owner.activity.purchaseDatabase.getQuantity(purchaseid) == 0)){
    	        owner.activity.purchaseDatabase.savePurchase(purchaseid, 1, purchase.getSignature());
            }
        }
       	owner.activity.applyPurchases(owner.activity.purchaseDatabase.queryPurchases());
       	
       	// Process pending purchase
		if (owner.activity.purchase != null){
			if (owner.activity.purchase.equals("no_ads")){
				owner.activity.onClick(owner.activity.noAdsButton);
			}else if (owner.activity.purchase.equals("one_more_life1")){
				owner.activity.onClick(owner.activity.oneLifeButton);
			}else if (owner.activity.purchase.equals("two_more_lives")){
				owner.activity.onClick(owner.activity.twoLivesButton);
			}else if (owner.activity.purchase.equals("charming_mosquito")){
				owner.activity.onClick(owner.activity.elvisButton);
			}else if (owner.activity.purchase.equals("reggae_mosquito")){
				owner.activity.onClick(owner.activity.bobMarleyButton);
			}else if (owner.activity.purchase.equals("kids_mode")){
				owner.activity.onClick(owner.activity.kidsButton);
			}
			
			owner.activity.purchase = null;
		}
    }    
}
