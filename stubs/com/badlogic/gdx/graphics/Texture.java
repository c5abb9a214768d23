// Stand-in for libGDX's com.badlogic.gdx.graphics.Texture: an image file and its size in pixels
// (read from the PNG header). Nothing is uploaded anywhere.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.files.FileHandle;

import java.io.DataInputStream;
import java.io.IOException;

public class Texture {
	private final FileHandle file;
	private final int width;
	private final int height;

	public Texture(FileHandle file) {
		this.file = file;
		// A PNG starts with its 8 byte signature and the IHDR chunk's length and type (8 bytes),
		// then width and height as big-endian ints.
		DataInputStream in = new DataInputStream(file.read());
		try {
			try {
				in.readFully(new byte[16]);
				width = in.readInt();
				height = in.readInt();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load file: " + file, e);
		}
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void dispose() {
		// no GL texture behind it
	}

	@Override
	public String toString() {
		return file.path();
	}
}
