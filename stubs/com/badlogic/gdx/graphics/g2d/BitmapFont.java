// Stand-in for libGDX's com.badlogic.gdx.graphics.g2d.BitmapFont: reads an AngelCode BMFont text
// file (.fnt: common lineHeight/base, page file, one char line per glyph with id, x, y, width,
// height, xoffset, yoffset, xadvance) and measures and draws text with its metrics. Drawing records
// the text in the SpriteBatch.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class BitmapFont {
	/** Upper case letters whose height gives the cap height, first found wins. */
	private static final String CAP_CHARS = "MNBDCEFKAGHIJLOPQRSTUVWXZ";

	private final Map<Integer, Glyph> glyphs = new HashMap<Integer, Glyph>();
	private final TextureRegion region;
	private final float lineHeight;
	private final float capHeight;
	private final float spaceWidth;
	private float scaleX = 1, scaleY = 1;
	private final TextBounds textBounds = new TextBounds();

	/**
	 * @param fontFile the .fnt file
	 * @param imageFile the glyph page image
	 * @param flip true for a y-down coordinate system (the text runs down from y either way)
	 */
	public BitmapFont(FileHandle fontFile, FileHandle imageFile, boolean flip) {
		float lineHeight = 0;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(fontFile.read(), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					Map<String, String> values = parse(line);
					if (line.startsWith("common ")) {
						lineHeight = Integer.parseInt(values.get("lineHeight"));
					} else if (line.startsWith("char ")) {
						Glyph glyph = new Glyph();
						glyph.x = Integer.parseInt(values.get("x"));
						glyph.y = Integer.parseInt(values.get("y"));
						glyph.width = Integer.parseInt(values.get("width"));
						glyph.height = Integer.parseInt(values.get("height"));
						glyph.xoffset = Integer.parseInt(values.get("xoffset"));
						glyph.yoffset = Integer.parseInt(values.get("yoffset"));
						glyph.xadvance = Integer.parseInt(values.get("xadvance"));
						glyphs.put(Integer.parseInt(values.get("id")), glyph);
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			throw new RuntimeException("Error loading font file: " + fontFile, e);
		}
		this.lineHeight = lineHeight;

		Glyph capGlyph = null;
		for (int i = 0; i < CAP_CHARS.length() && capGlyph == null; i++)
			capGlyph = glyphs.get((int) CAP_CHARS.charAt(i));
		if (capGlyph != null) {
			capHeight = capGlyph.height;
		} else {
			int max = 0;
			for (Glyph glyph : glyphs.values())
				max = Math.max(max, glyph.height);
			capHeight = max;
		}
		Glyph space = glyphs.get((int) ' ');
		spaceWidth = space != null ? space.xadvance : 1;

		Texture texture = new Texture(imageFile);
		region = new TextureRegion(texture, 0, 0, texture.getWidth(), texture.getHeight());
	}

	/** key=value pairs of a .fnt line, quotes removed. */
	private static Map<String, String> parse(String line) {
		Map<String, String> values = new HashMap<String, String>();
		for (String token : line.split(" +(?=\\w+=)")) {
			int eq = token.indexOf('=');
			if (eq > 0)
				values.put(token.substring(0, eq).trim(), token.substring(eq + 1).trim().replace("\"", ""));
		}
		return values;
	}

	public void setScale(float scale) {
		scaleX = scale;
		scaleY = scale;
	}

	/**
	 * Size of the text on one line at the current scale: width is the sum of the glyphs' xadvance,
	 * height the cap height. The returned object is reused by the next call.
	 */
	public TextBounds getBounds(CharSequence str) {
		int width = 0;
		for (int i = 0; i < str.length(); i++) {
			Glyph glyph = glyphs.get((int) str.charAt(i));
			if (glyph != null)
				width += glyph.xadvance;
		}
		textBounds.width = width * scaleX;
		textBounds.height = capHeight * scaleY;
		return textBounds;
	}

	/**
	 * Draws the text on one line with its top left at (x, y) and returns its bounds.
	 */
	public TextBounds draw(SpriteBatch batch, CharSequence str, float x, float y) {
		TextBounds bounds = getBounds(str);
		batch.record(null, str.toString(), x, y, bounds.width, bounds.height);
		return bounds;
	}

	public float getLineHeight() {
		return lineHeight * scaleY;
	}

	public float getSpaceWidth() {
		return spaceWidth * scaleX;
	}

	static class Glyph {
		int x, y, width, height, xoffset, yoffset, xadvance;
	}

	public static class TextBounds {
		public float width;
		public float height;
	}
}
