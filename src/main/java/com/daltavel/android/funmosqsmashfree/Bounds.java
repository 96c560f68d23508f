package com.daltavel.android.funmosqsmashfree;

class Bounds {
	/** A stage's saved level values, and the stage the game view started on. */
	public int startStage = 0;
	public int flyCount = 0;
	public int timeGen = 0;
	public int maxSpeed = 0;
}
