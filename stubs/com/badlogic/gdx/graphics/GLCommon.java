// Stand-in for libGDX's com.badlogic.gdx.graphics.GLCommon: the GL calls shared by GL10 and GL20.
// The stand-in backend has no GL context; its Gdx.gl accepts these calls and draws nothing.
package com.badlogic.gdx.graphics;

public interface GLCommon {
	public static final int GL_TEXTURE_2D = 0x0DE1;
	public static final int GL_COLOR_BUFFER_BIT = 0x00004000;

	public void glClear(int mask);

	public void glClearColor(float red, float green, float blue, float alpha);

	public void glEnable(int cap);
}
