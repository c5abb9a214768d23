// Stand-in for libGDX's com.badlogic.gdx.ApplicationListener: the game callbacks the backend drives.
package com.badlogic.gdx;

public interface ApplicationListener {
	public void create();

	public void resize(int width, int height);

	public void render();

	public void pause();

	public void resume();

	public void dispose();
}
