package com.daltavel.android.funmosqsmashfree;

import java.util.ArrayList;

class Path {
	final GameView owner; // the view this path belongs to
	
	/** Path properties (a list of segments). */
	ArrayList segments;

	/** Path constructor. */
	public Path(GameView owner, int kind, FrameAnimation start, FrameAnimation end) {
		this.owner = owner;
		this.segments = new ArrayList();
		segments.add(new Segment(owner, kind, start, end));
	}
	
	/** Utility methods. */
	public int size() { return this.segments.size(); }
	public Segment getSegment(int index) { return (Segment)this.segments.get(index); }

	/** Add a segment to the path. */
	public void addSegment(int kind, FrameAnimation start, FrameAnimation end) {
		this.segments.add(new Segment(owner, kind, start, end));
	}
}
