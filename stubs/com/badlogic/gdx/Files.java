// Stand-in for libGDX's com.badlogic.gdx.Files: opens internal files (the app's assets).
package com.badlogic.gdx;

import com.badlogic.gdx.files.FileHandle;

public interface Files {
	public FileHandle internal(String path);
}
