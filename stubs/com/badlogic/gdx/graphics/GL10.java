// Stand-in for libGDX's com.badlogic.gdx.graphics.GL10: OpenGL ES 1.0 (constants from GLCommon).
package com.badlogic.gdx.graphics;

public interface GL10 extends GLCommon {
}
