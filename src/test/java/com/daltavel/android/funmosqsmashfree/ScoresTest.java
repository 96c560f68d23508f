/*
 * Drives the score summary, the high-score screen and GameDatabase under Robolectric, moving the
 * main looper forward by hand so the summary's timed counters can be checked at chosen moments.
 * The summary helper starts the screen with fixed extras, and tests change only Options: 0 shows
 * the banner and 8 leaves it empty. Robolectric gives each test a fresh application, so each
 * GameDatabase starts empty unless the test fills it first.
 */
package com.daltavel.android.funmosqsmashfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 10, 11, 13 and 14: the score summary, the high scores, the stored data and their banners. */
@RunWith(RobolectricTestRunner.class)
public class ScoresTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private GameDatabase db() {
		return new GameDatabase(app).open();
	}

	private static void idle(long ms) {
		// Runs every main-looper task due within ms of simulated time, so the summary's delayed
		// counter steps happen without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// As GameView.endGame starts it: score 500, total 1000, 30 flies, 20 kills in 25 taps.
	private SomaPontosActivity summary(int options) {
		Intent i = new Intent(app, SomaPontosActivity.class).putExtra("Score", 500)
				.putExtra("TotalScore", 1000).putExtra("Total Mosquitos", 30).putExtra("Killed", 20)
				.putExtra("ResIdFundo", R.drawable.fundo1).putExtra("Stage", 3).putExtra("Lives", 0)
				.putExtra("Options", options).putExtra("DisplayTouched", 25);
		return Robolectric.buildActivity(SomaPontosActivity.class, i).setup().get();
	}

	// Job 10/14: counters run up in turn with a beep, a blank name saves as the default, the scores open with a banner.
	@Test
	public void summaryCountsAndSavesDefaultName() {
		SomaPontosActivity a = summary(0);
		// After 100 ms the first counter step has played its beep, but counting has not finished,
		// so Continue stays disabled and Total still reads 0.
		idle(100);
		assertTrue(shadowOf(a.soundPool).wasResourcePlayed(R.raw.plim));
		assertFalse(a.continueButton.isEnabled());
		assertEquals("Total: 0", text(a, R.id.sp_total_score));
		// Ten simulated seconds let every counter finish; accuracy reads 80% from 20 kills in 25
		// taps, and only now is Continue enabled.
		idle(10000);
		assertEquals("Score: 500", text(a, R.id.sp_score));
		assertEquals("Mosquitos: 30", text(a, R.id.sp_total_mosquitos));
		assertEquals("Smashed: 20", text(a, R.id.sp_killed));
		assertEquals("Accuracy: 80%", text(a, R.id.sp_accuracy));
		assertEquals("Total: 1400", text(a, R.id.sp_total_score));
		assertTrue(a.continueButton.isEnabled());
		// Clearing the played list and idling one more second checks that the beeps stop once
		// counting ends.
		shadowOf(a.soundPool).clearPlayed();
		idle(1000);
		assertFalse(shadowOf(a.soundPool).wasResourcePlayed(R.raw.plim));
		assertEquals("Ad banner", text(a, R.id.soma_pontos_adview));
		assertEquals(View.VISIBLE, a.nameInput.getVisibility());
		assertEquals(a.getString(R.string.sp_name_default), a.nameInput.getText().toString());
		// A name of spaces only is saved as the default name; in the scores table, column 1 holds
		// the name and column 2 the score.
		a.nameInput.setText("  ");
		a.continueButton.performClick();
		Cursor c = db().queryScores();
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals(a.getString(R.string.sp_name_default), c.getString(1));
		assertEquals(1400, c.getInt(2));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ScoresActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("Options", -1));
		assertTrue(a.isFinishing());
		ScoresActivity s = Robolectric.buildActivity(ScoresActivity.class, next).setup().get();
		assertEquals("Ad banner", text(s, R.id.scores_adview));
	}

	// Job 10/14: below the fifth best no name is asked, Continue only closes; no banner with no_ads.
	@Test
	public void summaryBelowFifthBestJustCloses() {
		GameDatabase d = db();
		// Fills the table with 5000 to 25000, so the fifth best is 5000 and the summary's total of
		// 1400 cannot enter the list.
		for (int i = 1; i <= 5; i++) d.addScore("p", 5000 * i);
		SomaPontosActivity a = summary(8);
		assertEquals(View.GONE, a.findViewById(R.id.sp_gamer_name_text).getVisibility());
		assertEquals(View.GONE, a.nameInput.getVisibility());
		idle(10000);
		a.continueButton.performClick();
		assertTrue(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
		// The fifth best is still 5000, so Continue saved nothing and started no high-score
		// screen.
		assertEquals(5000, d.getFifthScore());
		assertEquals("", text(a, R.id.soma_pontos_adview));
	}

	// Job 11/14: the best five show highest first, any touch closes; no banner with no_ads.
	@Test
	public void highScoresShowBestFiveAndTouchCloses() {
		GameDatabase d = db();
		// Six scores for five places: the first five fill the table, then 800 replaces the worst,
		// 100, leaving 900, 800, 700, 500 and 300.
		for (int p : new int[] {300, 900, 100, 700, 500, 800}) d.addScore("n" + p, p);
		Intent i = new Intent(app, ScoresActivity.class).putExtra("Options", 8);
		ScoresActivity s = Robolectric.buildActivity(ScoresActivity.class, i).setup().get();
		int[] best = {900, 800, 700, 500, 300};
		for (int k = 1; k <= 5; k++) {
			// The row views are looked up by name, sc_name1 to sc_name5 and sc_score1 to
			// sc_score5, and each name line starts with its rank.
			int name = s.getResources().getIdentifier("sc_name" + k, "id", s.getPackageName());
			int score = s.getResources().getIdentifier("sc_score" + k, "id", s.getPackageName());
			assertEquals(k + ". n" + best[k - 1], text(s, name));
			assertEquals("" + best[k - 1], text(s, score));
		}
		assertEquals("", text(s, R.id.scores_adview));
		assertTrue(s.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
		assertTrue(s.isFinishing());
	}

	// Job 13: five scores at most, a better one replaces the worst, a worse one is refused.
	@Test
	public void storedScoresKeepBestFive() {
		GameDatabase d = db();
		for (int i = 1; i <= 4; i++) assertTrue(d.addScore("p", 10 * i));
		assertEquals(0, d.getFifthScore());
		assertTrue(d.addScore("p", 50));
		assertEquals(10, d.getFifthScore());
		// 35 beats the worst score, 10, and replaces it, leaving 20, 30, 35, 40 and 50, so the
		// fifth best becomes 20.
		assertTrue(d.addScore("q", 35));
		assertEquals(20, d.getFifthScore());
		// 15 is below 20, so it is refused and the table stays at five rows.
		assertFalse(d.addScore("r", 15));
		assertEquals(5, d.queryScores().getCount());
		assertEquals(20, d.getFifthScore());
	}

	// Job 13: a purchase saved twice stays one row with the new quantity.
	@Test
	public void purchaseSavedTwiceStaysOneRow() {
		GameDatabase d = db();
		assertTrue(d.savePurchase("no_ads", 1, "s1"));
		// Saving the same sku again updates its row instead of adding one, and the quantity
		// follows the latest save.
		assertTrue(d.savePurchase("no_ads", 2, "s2"));
		assertEquals(1, d.queryPurchases().getCount());
		assertEquals(2, d.getQuantity("no_ads"));
	}

	// Job 13: a version 1 database keeps its scores and gains the purchases table.
	@Test
	public void version1DatabaseGainsPurchases() {
		// Creates the file named data at version 1 with only the scores table, so GameDatabase
		// must add purchases while keeping the old row.
		SQLiteOpenHelper v1 = new SQLiteOpenHelper(app, "data", null, 1) {
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("create table scores (_id integer primary key autoincrement, name text not null, score integer not null)");
			}
			public void onUpgrade(SQLiteDatabase db, int o, int n) {}
		};
		v1.getWritableDatabase().execSQL("insert into scores (name, score) values ('old', 42)");
		// Releases this helper's connection before GameDatabase opens the same file.
		v1.close();
		GameDatabase d = db();
		assertEquals(1, d.queryScores().getCount());
		assertTrue(d.savePurchase("kids_mode", 1, "s"));
		assertEquals(1, d.getQuantity("kids_mode"));
	}
}
