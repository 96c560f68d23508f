package com.daltavel.android.funmosqsmashfree;

import android.os.SystemClock;

class IntervalTimer {
	final JogoActivity activity; // the activity that owns this timer
	
	/** Interval timer properties. */
	int duration;		// duration (milliseconds)
	long startTime;	// starting value
	int minValue;		// minimum value sampled
	int maxValue;		// maximum value sampled
	boolean tracking;	// flag tracking value change
	
	/** Interval timer constructor. */
    public IntervalTimer(JogoActivity activity, int duration) {
    	this.activity = activity;
		this.duration = duration;
		reset();
		startTracking();
	}

    /** Property accessors. */
	public int getDuration() { return this.duration; }
	public void setDuration(int milliseconds) { this.duration = milliseconds; }

	/** Reset the timer to zero. */
	public void reset() { this.startTime = SystemClock.elapsedRealtime(); }

	/** Check whether the timer has expired. */	
	public boolean isExpired() {
		long now = SystemClock.elapsedRealtime();
		return (now - this.startTime >= this.duration);
	}
	
	/** Start tracking sampled values, clearing the minimum and maximum. */
	public void startTracking() {
		this.tracking = true;
		this.minValue = Integer.MAX_VALUE;
		this.maxValue = Integer.MIN_VALUE;
	}
}
