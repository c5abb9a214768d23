// Stand-in for libGDX's com.badlogic.gdx.graphics.g2d.Sprite: a drawable copy of a TextureRegion.
package com.badlogic.gdx.graphics.g2d;

public class Sprite extends TextureRegion {
	public Sprite(TextureRegion region) {
		super(region);
	}
}
