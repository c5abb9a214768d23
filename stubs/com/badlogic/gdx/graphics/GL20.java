// Stand-in for libGDX's com.badlogic.gdx.graphics.GL20: OpenGL ES 2.0 (constants from GLCommon).
package com.badlogic.gdx.graphics;

public interface GL20 extends GLCommon {
}
