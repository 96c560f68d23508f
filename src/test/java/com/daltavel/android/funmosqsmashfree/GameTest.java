/*
 * Robolectric tests that drive the game activity through intents, the main looper, and the game
 * view's update and touch handlers, reading its private fields by reflection. The game helpers
 * record every controller so closeGames can tear it down. Time passes only through idle, which
 * advances the paused main looper and with it SystemClock, the clock Mosquito and SplatEffect
 * read. Flies are added directly to the view's fly list with a chosen segment, hit count and x, so
 * a test can set up kills and escapes without waiting for spawns.
 */
package com.daltavel.android.funmosqsmashfree;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private final ArrayList<ActivityController<JogoActivity>> games = new ArrayList<>();

	/**
	 * The 600 ms length matches the idle(600) that loseHearts and the two-escape test wait out
	 * after the boing, before their last update.
	 */
	@Before
	public void registerBoing() {
		// The host's part: the device knows the boing's length
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.boing2),
				new ShadowMediaPlayer.MediaInfo(600, 0));
	}

	/**
	 * Every activity a test built goes through pause, stop and destroy, in the order the lifecycle
	 * requires.
	 */
	@After
	public void closeGames() {
		for (ActivityController<JogoActivity> game : games) {
			game.pause().stop().destroy();
		}
	}

	private JogoActivity game(Intent start) {
		ActivityController<JogoActivity> game = Robolectric.buildActivity(JogoActivity.class, start).setup();
		games.add(game);
		return game.get();
	}

	/**
	 * The same three extras the menu puts in its intent; options is a bit set, and 4 selects the
	 * kids level set.
	 */
	private JogoActivity game(int stage, int lives, int options) {
		return game(new Intent(RuntimeEnvironment.getApplication(), JogoActivity.class)
				.putExtra("Stage", stage).putExtra("Lives", lives).putExtra("Options", options));
	}

	/**
	 * Runs every looper task due within the window, so posted work and timers up to ms
	 * milliseconds take effect.
	 */
	private static void idle(int ms) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The pane moves only while it is drawn, as on the screen. */
	private static void settle(Activity activity) {
		// Thirty draws 16 ms apart give about 480 ms of frames, enough for a pane slide that
		// advances only on draw to finish.
		Canvas canvas = new Canvas(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 30; i++) {
			activity.getWindow().getDecorView().draw(canvas);
			idle(16);
		}
	}

	/**
	 * One frame: 16 ms of clock, then a single update, so each call moves flies one step and
	 * checks escapes once.
	 */
	private static void step(GameView view) {
		idle(16);
		view.update();
	}

	/**
	 * Fields are looked up by name at run time, so renaming one in GameView breaks these tests
	 * only when they run.
	 */
	private static Field field(String name) throws Exception {
		Field field = GameView.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	@SuppressWarnings("unchecked")
	private static ArrayList<Mosquito> flies(GameView view) throws Exception {
		return (ArrayList<Mosquito>)field("flies").get(view);
	}

	/**
	 * Speed is fixed at 9, so points are 9 times hits. Segment 0 is used as the ordinary fly, and
	 * tests pass 1 for the special. An x past the view's width makes the fly an escape on the next
	 * step.
	 */
	private static Mosquito fly(GameView view, int segment, int hits, int x) throws Exception {
		Mosquito fly = new Mosquito(view, view, 9, hits, view.levelSet.getSprite(view.stage).getPath().getSegment(segment));
		fly.getPosition().setX(x);
		flies(view).add(fly);
		return fly;
	}

	/**
	 * The tap lands on the fly's centre, which always lies inside its frame by hitTest; the 60 ms
	 * idle lets posted work run.
	 */
	private static void tap(GameView view, Mosquito fly) {
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fly.getPosition().getX(), fly.getPosition().getY(), 0));
		idle(60);
	}

	/**
	 * After 3000 ms, a zero quota and an empty fly list make the next update treat the stage as
	 * cleared and move on.
	 */
	private static void clearStage(GameView view) throws Exception {
		idle(3000);
		field("flyQuota").setInt(view, 0);
		flies(view).clear();
		view.update();
	}

	/** Four escapes, then the boing: returns once the penalty has been taken. */
	private static void loseHearts(GameView view) throws Exception {
		idle(3000);
		for (int i = 0; i < 4; i++) {
			fly(view, 0, 1, view.getWidth() + 100);
			step(view);
		}
		assertEquals(0, field("heartCount").getInt(view));
		step(view);
		step(view);
		assertTrue(shadowOf(view.soundPool).wasResourcePlayed(R.raw.boing2));
		idle(600);
		view.update();
	}

	@Test
	public void aRoundStartedFromTheMenuSpawnsFliesThatFlyRightBounceAndDieUnderATap() throws Exception {
		FunnyMosquitoSmasherActivity menu = Robolectric.buildActivity(FunnyMosquitoSmasherActivity.class).setup().get();
		menu.findViewById(R.id.jogar_normal).performClick();
		GameView view = game(shadowOf(menu).getNextStartedActivity()).gameView;
		view.update();
		assertTrue(flies(view).isEmpty());
		idle(3000);
		view.update();
		Mosquito fly = flies(view).get(0);
		int x = fly.getPosition().getX();
		step(view);
		assertTrue(fly.getPosition().getX() > x);
		// At y 0 the fly is at the top edge, so the next step is expected to flip its vertical
		// direction; at the view height the bottom edge flips it back.
		fly.getPosition().setY(0);
		int direction = fly.getVelocity().getDirectionY();
		step(view);
		assertEquals(-direction, fly.getVelocity().getDirectionY());
		fly.getPosition().setY(view.getHeight());
		step(view);
		assertEquals(direction, fly.getVelocity().getDirectionY());
		tap(view, fly);
		assertTrue(fly.isDead());
		assertEquals(fly.getPoints(), view.score);
		assertTrue(shadowOf(view.soundPool).wasResourcePlayed(R.raw.tapa));
		// Drawing with a dead fly on the list goes through its end animation frame.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void aSpecialTakesThreeHitsThenKillsEveryFlyOnScreen() throws Exception {
		GameView view = game(1, 3, 1).gameView;
		Mosquito elvis = fly(view, 1, 3, 60);
		Mosquito other = fly(view, 0, 1, 250);
		tap(view, elvis);
		tap(view, elvis);
		assertFalse(elvis.isDead());
		tap(view, elvis);
		assertTrue(elvis.isDead() && other.isDead());
		// 9 × 3 for the special plus 9 × 1 for the fly it kills with it.
		assertEquals(9 * 3 + 9, view.score);
		assertTrue(shadowOf(view.soundPool).wasResourcePlayed(R.raw.caindo));
	}

	@Test
	public void stagesGrowPastFiveButALostLifeReplaysTheStageAsItWas() throws Exception {
		GameView view = game(5, 3, 0).gameView;
		clearStage(view);
		// The same Sprite object is read again after the next clear, so stage 7's values of 120
		// flies and 900 ms are expected from it.
		Sprite level = view.levelSet.getSprite(6);
		assertEquals(6, view.stage);
		assertEquals(110, level.getFlyCount());
		assertEquals(14, level.getMaxSpeed());
		clearStage(view);
		assertEquals(7, view.stage);
		assertEquals(120, level.getFlyCount());
		assertEquals(900, level.getTimeGen());
		// After the lost life, stage 7 is replayed with its quota reset to 120 and 4 hearts.
		loseHearts(view);
		assertEquals(2, view.lives);
		assertEquals(7, view.stage);
		assertEquals(120, field("flyQuota").getInt(view));
		assertEquals(4, field("heartCount").getInt(view));
	}

	@Test
	public void theKidsLevelSetNeverGrows() throws Exception {
		// Options 4 selects the kids set, whose stage 6 still has 80 flies and speed 5 after stage
		// 5 is cleared.
		GameView view = game(5, 3, 4).gameView;
		clearStage(view);
		assertEquals(80, view.levelSet.getSprite(6).getFlyCount());
		assertEquals(5, view.levelSet.getSprite(6).getMaxSpeed());
	}

	@Test
	public void theLastLifeLostEndsTheGameIntoTheSummary() throws Exception {
		JogoActivity game = game(1, 1, 2);
		loseHearts(game.gameView);
		Intent summary = shadowOf(game).getNextStartedActivity();
		assertEquals(SomaPontosActivity.class.getName(), summary.getComponent().getClassName());
		assertEquals(0, summary.getIntExtra("Lives", -1));
		assertEquals(1, summary.getIntExtra("Stage", -1));
		assertEquals(2, summary.getIntExtra("Options", -1));
		assertEquals(game.gameView.score, summary.getIntExtra("Score", -1));
		assertTrue(game.isFinishing());
	}

	@Test
	public void twoEscapesInOneUpdateWithOneHeartLeftStillCostALife() throws Exception {
		GameView view = game(1, 3, 0).gameView;
		idle(3000);
		// With one heart left, the two flies past the edge escape in the same update, and the fly
		// at 250 stays on screen; the test expects exactly one life lost, 3 down to 2.
		field("heartCount").setInt(view, 1);
		fly(view, 0, 1, view.getWidth() + 100);
		fly(view, 0, 1, 250);
		fly(view, 0, 1, view.getWidth() + 100);
		step(view);
		step(view);
		step(view);
		idle(600);
		view.update();
		assertEquals(2, view.lives);
	}

	@Test
	public void backOpensThePaneThatPausesContinueResumesAndEndEnds() {
		ActivityController<JogoActivity> controller = Robolectric.buildActivity(JogoActivity.class).setup();
		games.add(controller);
		JogoActivity game = controller.get();
		game.onBackPressed();
		settle(game);
		// A pause and resume of the activity must reopen the pane in the paused state, just as
		// back does.
		assertTrue(game.slidingPane.isOpen() && game.gameThread.isPaused());
		game.findViewById(R.id.jogo_continuar).performClick();
		settle(game);
		assertFalse(game.slidingPane.isOpen() || game.gameThread.isPaused());
		assertEquals(100, game.gameView.spawnTimer.getDuration());
		controller.pause().resume();
		settle(game);
		assertTrue(game.slidingPane.isOpen() && game.gameThread.isPaused());
		game.findViewById(R.id.jogo_terminar).performClick();
		assertEquals(SomaPontosActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theVolumeDialogShowsTheSquareRootAndReturnsTheSquareWithDebug() {
		// A stored volume of 25 shows as 50 on the bar (10 × √25). A bar value of 30 comes back as
		// 30² / 100 = 9, and the game then sets its volumes to 0.09, 0.009 and 0.027.
		RuntimeEnvironment.getApplication().getSharedPreferences("Config", 0).edit().putInt("Volume", 25).commit();
		JogoActivity game = game(1, 3, 0);
		game.findViewById(R.id.jogo_volume).performClick();
		Intent ask = shadowOf(game).getNextStartedActivityForResult().intent;
		VolumeDialogActivity dialog = Robolectric.buildActivity(VolumeDialogActivity.class, ask).setup().get();
		assertEquals(50, dialog.volumeBar.getProgress());
		dialog.volumeBar.setProgress(30);
		for (int i = 0; i < 10; i++) {
			// Ten taps at the top right corner are how this test switches debug mode on, which
			// showDebug then reflects.
			dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, dialog.getResources().getDisplayMetrics().widthPixels - 1, 0, 0));
		}
		dialog.findViewById(R.id.jogo_volume_volta).performClick();
		Intent answer = shadowOf(dialog).getResultIntent();
		assertEquals(9, answer.getIntExtra("Volume", -1));
		game.onActivityResult(0, Activity.RESULT_OK, answer);
		assertEquals(9, game.getSharedPreferences("Config", 0).getInt("Volume", -1));
		assertEquals(0.09f, game.boingVolume, 1e-6);
		assertEquals(0.009f, game.touchVolume, 1e-6);
		assertEquals(0.027f, game.escapeVolume, 1e-6);
		assertTrue(game.gameView.showDebug);
		// A fresh dialog closed with back returns the stored 25 unchanged, with debug off.
		VolumeDialogActivity back = Robolectric.buildActivity(VolumeDialogActivity.class, ask).setup().get();
		back.onBackPressed();
		assertEquals(25, shadowOf(back).getResultIntent().getIntExtra("Volume", -1));
		assertFalse(shadowOf(back).getResultIntent().getBooleanExtra("ModoDebug", true));
	}

	@Test
	public void recreationBringsBackTheRoundAndItsLevel() throws Exception {
		// The score, stage, lives and options set before recreate must all survive it, along with
		// stage 6's grown level values.
		ActivityController<JogoActivity> controller = Robolectric.buildActivity(JogoActivity.class,
				new Intent().putExtra("Stage", 5).putExtra("Lives", 4).putExtra("Options", 3)).setup();
		games.add(controller);
		clearStage(controller.get().gameView);
		controller.get().gameView.score = 321;
		controller.recreate();
		GameView view = controller.get().gameView;
		assertEquals(321, view.score);
		assertEquals(6, view.stage);
		assertEquals(4, view.lives);
		assertEquals(3, view.options);
		assertEquals(110, view.levelSet.getSprite(6).getFlyCount());
		assertEquals(1000, view.levelSet.getSprite(6).getTimeGen());
		assertEquals(14, view.levelSet.getSprite(6).getMaxSpeed());
	}
}
