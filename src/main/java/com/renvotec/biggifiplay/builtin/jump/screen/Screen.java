/*
 * Base for the game's screens: each keeps the shared Game and implements update for input and
 * state, present for drawing, and the pause, resume and dispose hooks.
 */
package com.renvotec.biggifiplay.builtin.jump.screen;

import com.renvotec.biggifiplay.builtin.jump.Game;

public abstract class Screen {
	/**
	 * Ids that each screen's constructor stores in game.screenState to record which screen is
	 * showing.
	 */
	public static final int SCREEN_MAINMENU = 0;
	public static final int SCREEN_SETTING = 1;
	public static final int SCREEN_HIGH_SCORE = 2;
	public static final int SCREEN_HELP = 3;
	public static final int SCREEN_CHARACTER = 4;
	public static final int SCREEN_GAME = 5;
	public static final int SCREEN_GAME_SCORE = 6;
	public static final int SCREEN_GAME_PAUSE = 7;
	public static final int SCREEN_GAME_OVER = 8;
	public static final int SCREEN_WAIT = 9;
	
	/**
	 * Virtual resolution used by every screen's camera and button rectangles.
	 */
	public static final int SCREEN_WIDTH = 1600;
	public static final int SCREEN_HEIGHT = 900;
	
	Game game;
	
	public Screen(Game game) {
		this.game = game;
	}
	public abstract void update(float deltaTime);
	public abstract void present(float deltaTime);
	public abstract void pause();
	public abstract void resume();
	public abstract void dispose();
}
