package com.daltavel.android.funmosqsmashfree;

import java.util.ArrayList;

class SpriteGroup {
	final GameView owner; // the view this group belongs to
	
	/** SpriteGroup properties. */
	ArrayList sprites; 
	
	/** SpriteGroup constructor. */
	public SpriteGroup(GameView owner, int flyCount, int batchSize, int timeGen, int minSpeed, int maxSpeed, Path path) {
		this.owner = owner;
		sprites = new ArrayList();
		sprites.add(new Sprite(owner, flyCount, batchSize, timeGen, minSpeed, maxSpeed, path)); 
	}
	
	/** Utility methods. */
	public int size() { return this.sprites.size(); }
	public Sprite getSprite (int index) {
		return (index <= sprites.size()) ? (Sprite)this.sprites.get(index-1) : (Sprite)this.sprites.get(sprites.size()-1);
	}
	
	/** Add a sprite to the group. */
	public void addSprite(int flyCount, int batchSize, int timeGen, int minSpeed, int maxSpeed, Path path) {
		sprites.add(new Sprite(owner, flyCount, batchSize, timeGen, minSpeed, maxSpeed, path));
	}
}
