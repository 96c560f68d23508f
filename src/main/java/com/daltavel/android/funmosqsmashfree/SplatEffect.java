package com.daltavel.android.funmosqsmashfree;

import android.graphics.Bitmap;
import android.os.SystemClock;

class SplatEffect {
	final GameView owner; // the view this effect belongs to
	
	/** SplatEffect properties. */
	private FrameAnimation frames;
	private Position position;
	private long startTime;
	private boolean started = false;

	/** SplatEffect constructor. */
	public SplatEffect(GameView owner, FrameAnimation frames) {
		this.owner = owner;
		this.frames = frames;
		this.position = new Position(owner, 0, 0);
	}
	
	/** Property accessors. */
	public Position getPosition() { return this.position; }

	/** Play the frames from the first. */
	public void start() {
		this.startTime = SystemClock.elapsedRealtime();
		this.started = true;
	}

	/** Check whether the frames are still playing. */
	public boolean isActive() {
		return this.started && SystemClock.elapsedRealtime() - this.startTime < this.frames.getDuration();
	}

	/** The frame now; the last frame when idle. */
	public Bitmap getBitmap() {
		long elapsed = this.started ? SystemClock.elapsedRealtime() - this.startTime : this.frames.getDuration();
		return this.frames.getFrame(elapsed, false);
	}
}
