/*
 * Holds one spawn setting of a sprite group: fly count, batch size, generation time, a minimum and
 * maximum speed, and the Path to follow. After construction only flyCount, timeGen and maxSpeed
 * can change, through their setters.
 */
package com.daltavel.android.funmosqsmashfree;

class Sprite {
	final GameView owner; // the view this sprite belongs to
	
	/** Sprite properties. */
	private int flyCount;
	private int batchSize;
	private int timeGen;
	private int minSpeed;
	private int maxSpeed;
	/**
	 * The path is kept by reference, so changes to that Path object show through this sprite.
	 */
	private Path path;

	/** Sprite constructor. */
	public Sprite(GameView owner, int flyCount, int batchSize, int timeGen, int minSpeed, int maxSpeed, Path path) {
		this.owner = owner;
		this.flyCount = flyCount;
		this.batchSize = batchSize;
		this.timeGen = timeGen;
		this.minSpeed = minSpeed;
		this.maxSpeed = maxSpeed;
		this.path = path;
	}
	
	/** Property accessors. */
	public int getFlyCount() { return this.flyCount; }
	public int getBatchSize() { return this.batchSize; }
	public int getTimeGen() { return this.timeGen; }
	public int getMinSpeed() { return this.minSpeed; }
	public int getMaxSpeed() { return this.maxSpeed; }
	public Path getPath() { return this.path; }
	
	public void setFlyCount(int _flyCount) { this.flyCount = _flyCount; }
	public void setTimeGen(int _timeGen) { this.timeGen = _timeGen; }
	public void setMaxSpeed(int _maxSpeed) { this.maxSpeed = _maxSpeed; }
}
