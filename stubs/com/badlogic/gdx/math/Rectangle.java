// Stand-in for libGDX's com.badlogic.gdx.math.Rectangle: x, y of the lower left corner, width, height.
package com.badlogic.gdx.math;

public class Rectangle {
	public float x, y, width, height;

	public Rectangle() {
	}

	public Rectangle(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	@Override
	public String toString() {
		return x + "," + y + "," + width + "," + height;
	}
}
