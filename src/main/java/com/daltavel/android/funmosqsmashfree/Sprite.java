package com.daltavel.android.funmosqsmashfree;

class Sprite {
	final GameView owner; // the view this sprite belongs to
	
	/** Sprite properties. */
	private int x;
	private int y;
	private int width;
	private int height;
	private int speed;
	private Path path;

	/** Sprite constructor. */
	public Sprite(GameView owner, int x, int y, int width, int height, int speed, Path path) {
		this.owner = owner;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.speed = speed;
		this.path = path;
	}
	
	/** Property accessors. */
	public int getX() { return this.x; }
	public int getY() { return this.y; }
	public int getWidth() { return this.width; }
	public int getHeight() { return this.height; }
	public int getSpeed() { return this.speed; }
	public Path getPath() { return this.path; }
	
	public void setX(int _x) { this.x = _x; }
	public void setWidth(int _width) { this.width = _width; }
	public void setSpeed(int _speed) { this.speed = _speed; }
}
