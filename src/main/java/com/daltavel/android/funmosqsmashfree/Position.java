package com.daltavel.android.funmosqsmashfree;

class Position {
	final GameView owner; // the view this position belongs to
	
	/** Position properties (the centre of a sprite). */
	private int x;
	private int y;

	/** Position constructor. */
	public Position(GameView owner, int x, int y) {
		this.owner = owner;
		this.x = x;
		this.y = y;
	}
	
	/** Property accessors. */
	public int getX() { return this.x; }
	public int getY() { return this.y; }
	
	public void setX(int _x) { this.x = _x; }
	public void setY(int _y) { this.y = _y; }
}
