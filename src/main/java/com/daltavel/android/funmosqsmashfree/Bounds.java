package com.daltavel.android.funmosqsmashfree;

class Bounds {
	/** Bounding rectangle. */
	public int left = 0;
	public int top = 0;
	public int right = 0;
	public int bottom = 0;
}
