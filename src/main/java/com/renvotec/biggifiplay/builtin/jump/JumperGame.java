/*
 * Concrete game that starts a slave on a client screen and every other mode on a loading screen,
 * loading settings and assets before the base create builds that screen.
 */
package com.renvotec.biggifiplay.builtin.jump;

import com.renvotec.biggifiplay.ads.AdsController;
import com.renvotec.biggifiplay.builtin.jump.screen.ClientScreen;
import com.renvotec.biggifiplay.builtin.jump.screen.LoadingScreen;
import com.renvotec.biggifiplay.builtin.jump.screen.Screen;

public class JumperGame extends Game {
	public static JumperGame mSJGame;

	public JumperGame(String Mode, AdsController adsCtrl) {
		super(Mode, adsCtrl);
	}
	
	@Override
	public Screen getStartScreen () {
		if (mode == GAME_TV_SLAVE) {
			return new ClientScreen(this);
		}
		else
			return new LoadingScreen(this);
	}

	@Override
	public void create () {		
		mSJGame = this;
		// Settings must load first so that on a first run screenState switches to help before the
		// start screen is built.
		Settings.load();
		if (Settings.firstRun == true) {
			screenState = Screen.SCREEN_HELP;
		}
		Assets.loadMenuScreen2();
		Assets.load();
		super.create();
	}

	@Override
	public void dispose () {
		batch.dispose();
		super.dispose();
	}
}
