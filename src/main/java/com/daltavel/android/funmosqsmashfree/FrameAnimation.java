package com.daltavel.android.funmosqsmashfree;

import android.graphics.Bitmap;

import java.util.ArrayList;

class FrameAnimation {
	final GameView owner; // the view this animation belongs to
	
	/** Animation properties (frames and how long each one shows). One animation serves every
	 * sprite of a segment, so it keeps no clock: each sprite asks for the time it has run. */
	ArrayList frames;
	ArrayList durations;
	int duration;		// all frames together (milliseconds)

	/** FrameAnimation constructor. */
	public FrameAnimation(GameView owner) {
		this.owner = owner;
		this.frames = new ArrayList();
		this.durations = new ArrayList();
	}
	
	/** Add a frame shown for the given milliseconds. */
	public void addFrame(Bitmap frame, int milliseconds) {
		this.frames.add(frame);
		this.durations.add(milliseconds);
		this.duration += milliseconds;
	}

	/** Property accessors. */
	public int getDuration() { return this.duration; }

	/** The frame shown after the given milliseconds: looping, or holding the last frame. */
	public Bitmap getFrame(long elapsed, boolean loop) {
		if (loop) {
			elapsed %= this.duration;
		}
		for (int i = 0; i < this.frames.size(); i++) {
			elapsed -= (Integer)this.durations.get(i);
			if (elapsed < 0) {
				return (Bitmap)this.frames.get(i);
			}
		}
		return (Bitmap)this.frames.get(this.frames.size() - 1);
	}
}
