// Stand-in for libGDX's com.badlogic.gdx.math.Vector3: a 3D vector.
package com.badlogic.gdx.math;

/**
 * Offers only set, unlike libGDX's much fuller Vector3.
 */
public class Vector3 {
	public float x, y, z;

	public Vector3() {
	}

	public Vector3(float x, float y, float z) {
		set(x, y, z);
	}

	public Vector3 set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}

	@Override
	public String toString() {
		return "[" + x + ":" + y + ":" + z + "]";
	}
}
