// Stand-in for libGDX's com.badlogic.gdx.math.Vector2: a 2D vector.
package com.badlogic.gdx.math;

/**
 * Offers only set and add, unlike libGDX's much fuller Vector2.
 */
public class Vector2 {
	public float x, y;

	public Vector2() {
	}

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Vector2 set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public Vector2 add(float x, float y) {
		this.x += x;
		this.y += y;
		return this;
	}

	@Override
	public String toString() {
		return "[" + x + ":" + y + "]";
	}
}
