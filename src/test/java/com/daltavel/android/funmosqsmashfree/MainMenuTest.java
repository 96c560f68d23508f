/*
 * Robolectric tests of the main menu activity. Each test first writes a purchase state to the game
 * database, 0 for every product id and then 1 for the chosen items, and only then builds the menu.
 * Lives, purchase flags, the daily offer and the game intent therefore depend only on those items.
 * Started activities are read from the shadow's queue after the main looper is idled.
 */
package com.daltavel.android.funmosqsmashfree;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	/** The menu, opened with just these items bought. */
	private static ActivityController<FunnyMosquitoSmasherActivity> menu(String... owned) {
		// Storing 0 for every product first and 1 for the named ones fixes the whole purchase
		// state before the menu reads it in setup.
		GameDatabase database = new GameDatabase(RuntimeEnvironment.getApplication()).open();
		for (String item : ProductIds.productIds) {
			database.savePurchase(item, 0, "");
		}
		for (String item : owned) {
			database.savePurchase(item, 1, "");
		}
		database.close();
		return Robolectric.buildActivity(FunnyMosquitoSmasherActivity.class).setup();
	}

	private static Intent started(FunnyMosquitoSmasherActivity menu, Class<?> activity) {
		// Idling first lets clicks that start activities through posted work finish before the
		// queue is read.
		shadowOf(getMainLooper()).idle();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(activity.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void theMenuOpensWithItsViewsAndReadsThePurchasesOnEveryResume() {
		ActivityController<FunnyMosquitoSmasherActivity> controller = menu();
		FunnyMosquitoSmasherActivity menu = controller.get();
		assertNotNull(((ImageView)menu.findViewById(R.id.ivFundoPrincipal)).getDrawable());
		Typeface font = ((TextView)menu.findViewById(R.id.main_jogarnormal)).getTypeface();
		assertNotSame(Typeface.DEFAULT, font);
		assertSame(font, ((TextView)menu.findViewById(R.id.main_jogarkids)).getTypeface());
		assertEquals("Ad banner", ((TextView)menu.findViewById(R.id.main_adView)).getText().toString());
		// With nothing bought there are 3 lives and flags 3. After kids_mode (bit 4, as the kids
		// test shows) and no_ads are stored, the resume adds 4 and 8, so the flags are read again
		// on each resume.
		assertEquals(3, menu.lives);
		assertEquals(3, menu.purchaseFlags);
		GameDatabase database = new GameDatabase(menu).open();
		database.savePurchase("kids_mode", 1, "");
		database.savePurchase("no_ads", 1, "");
		database.close();
		controller.pause().resume();
		assertEquals(3 | 4 | 8, menu.purchaseFlags);
	}

	@Test
	public void livesFollowTheLifePurchasesInAnyOrder() {
		// The base is 3 lives; one_more_life1 adds one and two_more_lives adds two, in either
		// order.
		assertEquals(4, menu("one_more_life1").get().lives);
		assertEquals(5, menu("two_more_lives").get().lives);
		assertEquals(6, menu("two_more_lives", "one_more_life1").get().lives);
	}

	@Test
	public void theDailyOfferComesOnceADayWithAnItemNotOwned() {
		ActivityController<FunnyMosquitoSmasherActivity> controller = menu("one_more_life1", "two_more_lives");
		FunnyMosquitoSmasherActivity menu = controller.get();
		// The offer is expected within 2 seconds of setup. With both life items owned, the item
		// offered is Kids mode.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(offer).getTitle().toString().contains("Kids mode"));
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("kids_mode", started(menu, ShopActivity.class).getStringExtra("purchase"));
		controller.pause().resume();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		// A second resume on the same day brings no new dialog.
		assertSame(offer, ShadowAlertDialog.getLatestAlertDialog());
		// DATA holds the day of the last offer; an earlier day lets the next resume offer again,
		// and the negative button closes that dialog.
		menu.getSharedPreferences("Config", 0).edit().putString("DATA", "2000-01-01").commit();
		controller.pause().resume();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		AlertDialog next = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(offer, next);
		next.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertFalse(next.isShowing());
	}

	@Test
	public void playNormalStartsStageOneWithTheMenuLivesAndBitsLessKidsMode() {
		FunnyMosquitoSmasherActivity menu = menu("one_more_life1", "kids_mode").get();
		menu.findViewById(R.id.jogar_normal).performClick();
		Intent game = started(menu, JogoActivity.class);
		assertEquals(1, game.getIntExtra("Stage", 0));
		assertEquals(4, game.getIntExtra("Lives", 0));
		// Options is 3 without the kids bit 4, even though kids_mode is owned; the 4 lives come
		// from one_more_life1.
		assertEquals(3, game.getIntExtra("Options", 0));
	}

	@Test
	public void kidsModeAsksToBuyItUntilOwnedThenPlaysWithTheKidsBit() {
		FunnyMosquitoSmasherActivity menu = menu().get();
		menu.findViewById(R.id.jogar_kids).performClick();
		// Without kids_mode, a dialog asks first, and its positive button opens the shop for that
		// item; once it is owned, the game starts with options 3 | 4.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("kids_mode", started(menu, ShopActivity.class).getStringExtra("purchase"));
		FunnyMosquitoSmasherActivity owner = menu("kids_mode").get();
		owner.findViewById(R.id.jogar_kids).performClick();
		assertEquals(3 | 4, started(owner, JogoActivity.class).getIntExtra("Options", 0));
	}
}
