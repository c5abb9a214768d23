// Stand-in for libGDX's com.badlogic.gdx.graphics.g2d.TextureAtlas: reads a libGDX text atlas (a page
// image name, the page's size/format/filter/repeat lines, then each region's name followed by indented
// rotate/xy/size/orig/offset/index lines; a blank line starts the next page).
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TextureAtlas {
	private final List<Texture> textures = new ArrayList<Texture>();
	private final List<AtlasRegion> regions = new ArrayList<AtlasRegion>();

	public TextureAtlas(FileHandle packFile) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(packFile.read(), "UTF-8"));
			try {
				Texture page = null;
				AtlasRegion region = null;
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.trim().length() == 0) {
						page = null;
						region = null;
					} else if (page == null) {
						// page images sit next to the atlas file
						page = new Texture(packFile.parent().child(line.trim()));
						textures.add(page);
					} else if (line.indexOf(':') < 0) {
						region = new AtlasRegion(page, line.trim());
						regions.add(region);
					} else if (region != null) {
						readRegionField(region, line);
					}
					// "key: value" lines before the first region belong to the page (size, format,
					// filter, repeat); the stand-in needs none of them.
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			throw new RuntimeException("Error reading pack file: " + packFile, e);
		}
		// regions of one name in index order; index -1 (no index) after the numbered ones
		Collections.sort(regions, new Comparator<AtlasRegion>() {
			@Override
			public int compare(AtlasRegion a, AtlasRegion b) {
				int i1 = a.index == -1 ? Integer.MAX_VALUE : a.index;
				int i2 = b.index == -1 ? Integer.MAX_VALUE : b.index;
				return i1 < i2 ? -1 : (i1 == i2 ? 0 : 1);
			}
		});
	}

	private static void readRegionField(AtlasRegion region, String line) {
		int colon = line.indexOf(':');
		String key = line.substring(0, colon).trim();
		String[] value = line.substring(colon + 1).split(",");
		if (key.equals("rotate")) {
			String v = value[0].trim();
			region.rotate = v.equals("true") || v.equals("90");
		} else if (key.equals("xy")) {
			region.regionX = Integer.parseInt(value[0].trim());
			region.regionY = Integer.parseInt(value[1].trim());
		} else if (key.equals("size")) {
			region.packedWidth = Integer.parseInt(value[0].trim());
			region.packedHeight = Integer.parseInt(value[1].trim());
			// a rotated region lies on the page turned by 90 degrees
			region.regionWidth = region.rotate ? region.packedHeight : region.packedWidth;
			region.regionHeight = region.rotate ? region.packedWidth : region.packedHeight;
		} else if (key.equals("orig")) {
			region.originalWidth = Integer.parseInt(value[0].trim());
			region.originalHeight = Integer.parseInt(value[1].trim());
		} else if (key.equals("offset")) {
			region.offsetX = Integer.parseInt(value[0].trim());
			region.offsetY = Integer.parseInt(value[1].trim());
		} else if (key.equals("index")) {
			region.index = Integer.parseInt(value[0].trim());
		}
	}

	/** The first region of that name (the lowest index), or null. */
	public AtlasRegion findRegion(String name) {
		for (AtlasRegion region : regions)
			if (region.name.equals(name))
				return region;
		return null;
	}

	/** All regions of that name, in index order. */
	public List<AtlasRegion> findRegions(String name) {
		List<AtlasRegion> matched = new ArrayList<AtlasRegion>();
		for (AtlasRegion region : regions)
			if (region.name.equals(name))
				matched.add(region);
		return matched;
	}

	/** A new sprite of the named region, or null when the atlas has no region of that name. */
	public Sprite createSprite(String name) {
		AtlasRegion region = findRegion(name);
		return region == null ? null : new AtlasSprite(region);
	}

	public void dispose() {
		for (Texture texture : textures)
			texture.dispose();
		textures.clear();
	}

	/** A region of a page with the fields of its atlas entry. */
	public static class AtlasRegion extends TextureRegion {
		public String name;
		/** Number among the regions of the same name, -1 when it has none. */
		public int index = -1;
		public boolean rotate;
		public float offsetX, offsetY;
		public int packedWidth, packedHeight;
		public int originalWidth, originalHeight;

		public AtlasRegion(Texture texture, String name) {
			super(texture, 0, 0, 0, 0);
			this.name = name;
		}
	}

	/** A sprite made from an atlas region, keeping that region. */
	public static class AtlasSprite extends Sprite {
		final AtlasRegion region;

		public AtlasSprite(AtlasRegion region) {
			super(region);
			this.region = region;
		}

		public AtlasRegion getAtlasRegion() {
			return region;
		}
	}
}
