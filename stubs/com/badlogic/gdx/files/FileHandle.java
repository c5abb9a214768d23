// Stand-in for libGDX's com.badlogic.gdx.files.FileHandle: an internal file, read from the
// activity's assets (the assets/ folder of the app) through its AssetManager.
package com.badlogic.gdx.files;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class FileHandle {
	private final AssetManager assets;
	private final String path;

	public FileHandle(AssetManager assets, String path) {
		this.assets = assets;
		this.path = path;
	}

	/** The path inside assets/, "/" separated. */
	public String path() {
		return path;
	}

	/** The last path element. */
	public String name() {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** The folder holding this file ("" for the assets root). */
	public FileHandle parent() {
		int slash = path.lastIndexOf('/');
		return new FileHandle(assets, slash < 0 ? "" : path.substring(0, slash));
	}

	/** The file of that name inside this folder. */
	public FileHandle child(String name) {
		return new FileHandle(assets, path.length() == 0 ? name : path + "/" + name);
	}

	/** Opens the file; a missing file throws, as in libGDX. */
	public InputStream read() {
		try {
			return assets.open(path);
		} catch (IOException e) {
			throw new RuntimeException("Error reading file: " + path + " (Internal)", e);
		}
	}

	@Override
	public String toString() {
		return path;
	}
}
