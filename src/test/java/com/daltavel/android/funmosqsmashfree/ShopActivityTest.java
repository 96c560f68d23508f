/*
 * Exercises ShopActivity against StandInStore, which refuses any item not passed to markPaid and
 * grants the ones that are. Each test opens the shop through open, which drains the main looper so
 * the startup work has run. It then checks the saved quantities through a separate GameDatabase
 * connection, and the buy intents the shop launched through Robolectric's shadow.
 */
package com.daltavel.android.funmosqsmashfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.vending.billing.StandInStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity.IntentSenderRequest;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {
	private static ShopActivity open(String purchase) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		if (purchase != null) {
			intent.putExtra("purchase", purchase);
		}
		ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return shop;
	}

	private static int quantity(Activity activity, String sku) {
		// Opens its own connection and closes it after reading, so each check sees what the shop
		// has written.
		GameDatabase database = new GameDatabase(activity).open();
		int quantity = database.getQuantity(sku);
		database.close();
		return quantity;
	}

	private static int shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	// A buy of an unpaid item is refused by the store: nothing saved, nothing started, still for sale.
	@Test
	public void unpaidPurchaseIsRefusedAndNothingSaved() {
		ShopActivity shop = open(null);
		assertTrue(shop.kidsButton.isEnabled() && shop.oneLifeButton.isEnabled() && shop.twoLivesButton.isEnabled());
		shop.kidsButton.performClick();
		// The store answers an unpaid buy with a refusal and no buy intent, so the quantity stays
		// 0 and no intent sender is launched.
		assertEquals(0, quantity(shop, "kids_mode"));
		assertNull(shadowOf(shop).getLastIntentSenderRequest());
		assertEquals(View.VISIBLE, shown(shop, R.id.button_buy_kids_mode));
		assertEquals(View.INVISIBLE, shown(shop, R.id.image_buy_kids_mode));
	}

	// An item the store owns is saved and shown as owned; the item the offer asks for starts its purchase.
	@Test
	public void paidItemIsRestoredShownOwnedAndAskedPurchaseStarts() {
		// Paid before the shop opens, so the owned list the shop reads at startup already holds
		// this item.
		StandInStore.markPaid("two_more_lives");
		ShopActivity shop = open("two_more_lives");
		assertEquals(1, quantity(shop, "two_more_lives"));
		assertEquals(View.INVISIBLE, shown(shop, R.id.button_buy_two_more_lives));
		assertEquals(View.VISIBLE, shown(shop, R.id.image_buy_two_more_lives));
		// The purchase extra makes the shop start this buy on its own, with request code 1.
		IntentSenderRequest request = shadowOf(shop).getLastIntentSenderRequest();
		assertNotNull(request);
		assertEquals(1, request.requestCode);
	}

	// A granted purchase's answer handed back on request code 1 is saved; other codes are not taken.
	@Test
	public void grantedPurchaseResultIsSaved() {
		ShopActivity shop = open(null);
		// Paid only after opening, so the startup listing misses it and the quantity stays 0 until
		// the result comes back.
		StandInStore.markPaid("one_more_life1");
		shop.oneLifeButton.performClick();
		IntentSenderRequest request = shadowOf(shop).getLastIntentSenderRequest();
		assertNotNull(request);
		// Takes out the intent wrapped in the buy intent, which holds the purchase data the store
		// built, and hands it back as the purchase screen's answer.
		Intent answer = shadowOf(((RoboIntentSender) request.intentSender).getPendingIntent()).getSavedIntent();
		// Request code 2 is ignored, so nothing is saved.
		shop.onActivityResult(2, Activity.RESULT_OK, answer);
		assertEquals(0, quantity(shop, "one_more_life1"));
		shop.onActivityResult(request.requestCode, Activity.RESULT_OK, answer);
		assertEquals(1, quantity(shop, "one_more_life1"));
	}
}
