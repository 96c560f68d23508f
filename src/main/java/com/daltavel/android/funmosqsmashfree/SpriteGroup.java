package com.daltavel.android.funmosqsmashfree;

import java.util.ArrayList;

class SpriteGroup {
	final GameView owner; // the view this group belongs to
	
	/** SpriteGroup properties. */
	ArrayList sprites; 
	
	/** SpriteGroup constructor. */
	public SpriteGroup(GameView owner, int x, int y, int width, int height, int speed, Path path) {
		this.owner = owner;
		sprites = new ArrayList();
		sprites.add(new Sprite(owner, x, y, width, height, speed, path)); 
	}
	
	/** Utility methods. */
	public int size() { return this.sprites.size(); }
	public Sprite getSprite (int index) {
		return (index <= sprites.size()) ? (Sprite)this.sprites.get(index-1) : (Sprite)this.sprites.get(sprites.size()-1);
	}
	
	/** Add a sprite to the group. */
	public void addSprite(int x, int y, int width, int height, int speed, Path path) {
		sprites.add(new Sprite(owner, x, y, width, height, speed, path));
	}
}
