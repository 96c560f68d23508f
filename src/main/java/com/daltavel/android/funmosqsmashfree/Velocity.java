package com.daltavel.android.funmosqsmashfree;

class Velocity {
	final GameView owner; // the view this velocity belongs to
	
	/** Velocity properties. Direction 1 means right or down, -1 left or up. */
	private int speedX;
	private int speedY;
	private int directionX;
	private int directionY;

	/** Velocity constructor. */
	public Velocity(GameView owner, int speedX, int speedY, int directionX, int directionY) {
		this.owner = owner;
		this.speedX = speedX;
		this.speedY = speedY;
		this.directionX = directionX;
		this.directionY = directionY;
	}
	
	/** Property accessors. */
	public int getSpeedX() { return this.speedX; }
	public int getSpeedY() { return this.speedY; }
	public int getDirectionX() { return this.directionX; }
	public int getDirectionY() { return this.directionY; }

	/** Flip the vertical direction (a bounce off the top or bottom edge). */
	public void reverse() { this.directionY = -this.directionY; }
}
