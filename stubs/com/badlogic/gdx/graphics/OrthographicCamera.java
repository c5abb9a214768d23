// Stand-in for libGDX's com.badlogic.gdx.graphics.OrthographicCamera: a 2D camera looking down -z,
// centred on position and showing viewportWidth x viewportHeight world units.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public class OrthographicCamera {
	public final Vector3 position = new Vector3();
	public float viewportWidth;
	public float viewportHeight;
	private final float near = 0;
	private final float far = 100;
	/** Projection times view, as of the last update(). */
	public final Matrix4 combined = new Matrix4();

	public OrthographicCamera(float viewportWidth, float viewportHeight) {
		this.viewportWidth = viewportWidth;
		this.viewportHeight = viewportHeight;
		update();
	}

	/**
	 * Rebuilds combined: the orthographic projection of the viewport centred on (0, 0) times the view
	 * translation by -position.
	 */
	public void update() {
		float[] m = combined.idt().val;
		m[0] = 2 / viewportWidth;
		m[5] = 2 / viewportHeight;
		m[10] = -2 / (far - near);
		m[12] = -position.x * m[0];
		m[13] = -position.y * m[5];
		m[14] = -position.z * m[10] - (far + near) / (far - near);
	}

	/**
	 * Turns screen coordinates (pixels of the game view, y down) into world coordinates, through the
	 * inverse of combined as of the last update().
	 */
	public void unproject(Vector3 vec) {
		float width = Gdx.graphics.getWidth();
		float height = Gdx.graphics.getHeight();
		float ndcX = 2 * vec.x / width - 1;
		float ndcY = 2 * (height - vec.y - 1) / height - 1;
		float ndcZ = 2 * vec.z - 1;
		float[] m = combined.val;
		vec.set((ndcX - m[12]) / m[0], (ndcY - m[13]) / m[5], (ndcZ - m[14]) / m[10]);
	}
}
