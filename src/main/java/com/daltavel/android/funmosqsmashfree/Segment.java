package com.daltavel.android.funmosqsmashfree;

class Segment {
	final GameView owner; // the view this segment belongs to
	
	/** Segment properties. */
	private int kind;
	private FrameAnimation start;
	private FrameAnimation end;

	/** Segment constructor. */
	public Segment(GameView owner, int kind, FrameAnimation start, FrameAnimation end) {
		this.owner = owner;
		this.kind = kind;
		this.start = start;
		this.end = end;
	}
	
	/** Property accessors. */
	public int getKind() { return this.kind; }
	public FrameAnimation getStart() { return this.start; }
	public FrameAnimation getEnd() { return this.end; }
}
