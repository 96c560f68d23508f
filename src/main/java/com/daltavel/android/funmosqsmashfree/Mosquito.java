package com.daltavel.android.funmosqsmashfree;

import android.graphics.Bitmap;
import android.os.SystemClock;

import java.util.Random;

class Mosquito {
	final GameView owner; // the view this fly belongs to
	
	/** Mosquito properties. */
	private Segment segment;	// kind and animations
	private Position position;	// centre
	private Velocity velocity;
	private int speed;
	private int hits;		// hits it takes
	private int hitsLeft;
	private long spawnTime;
	private long deathTime;

	/** Mosquito constructor: enters at the left edge, at a random height inside the play field,
	 * flying right at the given speed with a random share of it up or down. */
	public Mosquito(GameView owner, GameView view, int speed, int hits, Segment segment) {
		this.owner = owner;
		this.segment = segment;
		this.speed = speed;
		this.hits = hits;
		this.hitsLeft = hits;
		this.spawnTime = SystemClock.elapsedRealtime();

		Random random = new Random();
		int halfHeight = segment.getStart().getFrame(0, true).getHeight() / 2;
		// Below the 23 dp score band, above the bottom edge
		int top = (int)(23 * view.getResources().getDisplayMetrics().density) + halfHeight;
		int room = view.getHeight() - halfHeight - top;
		this.position = new Position(owner, 0, top + random.nextInt(Math.max(room, 1)));
		this.velocity = new Velocity(owner, speed, random.nextInt(speed + 1), 1, random.nextBoolean() ? 1 : -1);
	}
	
	/** Property accessors. */
	public Position getPosition() { return this.position; }
	public Velocity getVelocity() { return this.velocity; }
	public int getKind() { return this.segment.getKind(); }

	/** Points for the kill: its speed times its hits. */
	public int getPoints() { return this.speed * this.hits; }

	/** Spend one hit; the last one kills it. */
	public void advance() {
		if (--this.hitsLeft == 0) {
			this.deathTime = SystemClock.elapsedRealtime();
		}
	}

	public boolean isDead() { return this.hitsLeft <= 0; }

	/** False once the end animation has played through. */
	public boolean isOnScreen() {
		return !isDead() || SystemClock.elapsedRealtime() - this.deathTime < this.segment.getEnd().getDuration();
	}

	/** The frame now: flying, looped from the spawn; dead, from the death, holding the last frame. */
	public Bitmap getBitmap() {
		if (isDead()) {
			return this.segment.getEnd().getFrame(SystemClock.elapsedRealtime() - this.deathTime, false);
		}
		return this.segment.getStart().getFrame(SystemClock.elapsedRealtime() - this.spawnTime, true);
	}

	/** Check whether a point lies inside the current frame. */
	public boolean hitTest(float x, float y) {
		Bitmap bitmap = getBitmap();
		return Math.abs(x - this.position.getX()) <= bitmap.getWidth() / 2
				&& Math.abs(y - this.position.getY()) <= bitmap.getHeight() / 2;
	}
}
