// Stand-in for libGDX's com.badlogic.gdx.utils.Logger: a tagged logger. The project only creates one.
package com.badlogic.gdx.utils;

public class Logger {
	private final String tag;

	public Logger(String tag) {
		this.tag = tag;
	}
}
