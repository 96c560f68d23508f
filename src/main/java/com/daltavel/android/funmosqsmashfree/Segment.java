package com.daltavel.android.funmosqsmashfree;

class Segment {
	final GameView owner; // the view this segment belongs to
	
	/** Segment properties. */
	private int duration;
	private FrameAnimation start;
	private FrameAnimation end;

	/** Segment constructor. */
	public Segment(GameView owner, int duration, FrameAnimation start, FrameAnimation end) {
		this.owner = owner;
		this.duration = duration;
		this.start = start;
		this.end = end;
	}
	
	/** Property accessors. */
	public int getDuration() { return this.duration; }
	public FrameAnimation getStart() { return this.start; }
	public FrameAnimation getEnd() { return this.end; }
}
