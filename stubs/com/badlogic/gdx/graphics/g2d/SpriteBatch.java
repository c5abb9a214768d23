// Stand-in for libGDX's com.badlogic.gdx.graphics.g2d.SpriteBatch. Nothing is rendered: each draw
// between begin() and end() is kept in draws, the list of what the current frame drew (cleared at
// the first begin() of each new frame, so after a frame it holds everything that frame drew).
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Matrix4;

import java.util.ArrayList;
import java.util.List;

public class SpriteBatch {
	/**
	 * One draw call, in the units of its projection: a region (name set; x, y its lower left) or a text
	 * (text set; x, y its top left, width and height its bounds at the font's scale then).
	 */
	public static class DrawRecord {
		/** Atlas region name of the drawn sprite or region, null for text. */
		public final String name;
		/** The drawn text, null for a region. */
		public final String text;
		public final float x, y, width, height;
		/** Whether blending was on (off for the screens' opaque backgrounds). */
		public final boolean blending;
		/** The projection it was drawn with (a copy of the camera's combined matrix). */
		public final Matrix4 projection;

		DrawRecord(String name, String text, float x, float y, float width, float height, boolean blending, Matrix4 projection) {
			this.name = name;
			this.text = text;
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			this.blending = blending;
			this.projection = projection;
		}

		@Override
		public String toString() {
			return (text != null ? "text \"" + text + "\"" : name) + " at " + x + "," + y + " size " + width + "x" + height;
		}
	}

	/** What the current (or, between frames, the last) frame drew, in draw order. */
	public final List<DrawRecord> draws = new ArrayList<DrawRecord>();
	public int maxSpritesInBatch = 0;
	private Matrix4 projection = new Matrix4();
	private boolean drawing;
	private boolean blending = true;
	private long frameId = -1;

	public SpriteBatch(int size) {
	}

	public void setProjectionMatrix(Matrix4 projection) {
		this.projection = new Matrix4().set(projection);
	}

	public void enableBlending() {
		blending = true;
	}

	public void disableBlending() {
		blending = false;
	}

	public void begin() {
		if (drawing)
			throw new IllegalStateException("SpriteBatch.end must be called before begin.");
		if (Gdx.graphics.getFrameId() != frameId) {
			frameId = Gdx.graphics.getFrameId();
			draws.clear();
		}
		drawing = true;
	}

	public void end() {
		if (!drawing)
			throw new IllegalStateException("SpriteBatch.begin must be called before end.");
		drawing = false;
	}

	/** Draws the region stretched to width x height with its lower left at (x, y); a negative size flips it. */
	public void draw(TextureRegion region, float x, float y, float width, float height) {
		String name;
		if (region instanceof TextureAtlas.AtlasSprite)
			name = ((TextureAtlas.AtlasSprite) region).getAtlasRegion().name;
		else if (region instanceof TextureAtlas.AtlasRegion)
			name = ((TextureAtlas.AtlasRegion) region).name;
		else
			name = region.getTexture().toString();
		record(name, null, x, y, width, height);
	}

	void record(String name, String text, float x, float y, float width, float height) {
		if (!drawing)
			throw new IllegalStateException("SpriteBatch.begin must be called before draw.");
		draws.add(new DrawRecord(name, text, x, y, width, height, blending, projection));
	}

	public void dispose() {
	}
}
