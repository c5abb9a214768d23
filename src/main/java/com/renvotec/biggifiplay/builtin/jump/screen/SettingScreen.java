/*
 * Shows the settings menu, with sound and music toggles and links to high scores and help, driven
 * by touches or, in host mode, by commands read from game.cmdStr. The toggles flip the static
 * flags in Settings, and present reads those flags each frame to pick the on or off button image,
 * so the screen keeps no toggle state of its own. Toggling music also plays or pauses Assets.music
 * right away. Back, HighScore and Help replace the screen through game.setScreen.
 */
package com.renvotec.biggifiplay.builtin.jump.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.renvotec.biggifiplay.builtin.jump.Assets;
import com.renvotec.biggifiplay.builtin.jump.Game;
import com.renvotec.biggifiplay.builtin.jump.Settings;
import com.renvotec.biggifiplay.builtin.jump.util.OverlapTester;

public class SettingScreen extends Screen {
	OrthographicCamera guiCam;
	SpriteBatch batcher;	
	Rectangle backBounds;
	Rectangle soundBounds;
	Rectangle musicBounds;
	Rectangle scoreBounds;
	Rectangle helpBounds;
	Vector3 touchPoint;
	private String cmdStr;
	
	public SettingScreen(Game game) {
		super(game);
		guiCam = new OrthographicCamera(Screen.SCREEN_WIDTH, Screen.SCREEN_HEIGHT);
		guiCam.position.set(Screen.SCREEN_WIDTH / 2, Screen.SCREEN_HEIGHT / 2, 0);
		batcher = game.batch;
		
		backBounds = new Rectangle(50, 50, 250, 100);
		// The buttons are centred at x = 1600/2 - 350/2 = 625 and stacked at y 600, 450, 300 and
		// 150, leaving a 30-unit gap between the 120-high buttons.
		soundBounds = new Rectangle(Screen.SCREEN_WIDTH / 2 - 350 / 2, 600, 350, 120);
		musicBounds = new Rectangle(Screen.SCREEN_WIDTH / 2 - 350 / 2, 450, 350, 120);
		scoreBounds = new Rectangle(Screen.SCREEN_WIDTH / 2 - 350 / 2, 300, 350, 120);
		helpBounds = new Rectangle(Screen.SCREEN_WIDTH / 2 - 350 / 2, 150, 350, 120);		
		touchPoint = new Vector3();
		
		game.screenState = Screen.SCREEN_SETTING;	
		// The host reports the current sound and music flags to client 0 so the remote can show
		// matching states; outside host mode, ads are shown instead.
		if(game.mode == Game.GAME_TV_HOST) {
			game.host.sendCmdStr(0, Settings.soundEnabled ? "SoundOn" : "SoundOff");
			game.host.sendCmdStr(0, Settings.musicEnabled ?"MusicOn" : "MusicOff");	
		} else {
			game.adsCtrl.showAds(true);
		}
	}

	@Override
	public void update(float deltaTime) {
		if (Gdx.input.justTouched()) {
			guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
	
			// Each hit returns, so one touch acts on at most one button.
			if (OverlapTester.pointInRectangle(backBounds, touchPoint.x, touchPoint.y)) {
				Assets.playSound(Assets.clickSound);
				game.setScreen(new MainMenuScreen(game));
				return;
			}
			
			if (OverlapTester.pointInRectangle(soundBounds, touchPoint.x, touchPoint.y)) {
				Assets.playSound(Assets.clickSound);
				// Only the flag changes here; present picks the matching image on the next frame.
				Settings.soundEnabled = !Settings.soundEnabled;
				return;
			}
			
			if (OverlapTester.pointInRectangle(musicBounds, touchPoint.x, touchPoint.y)) {
				Assets.playSound(Assets.clickSound);
				Settings.musicEnabled = !Settings.musicEnabled;
				// Pausing rather than stopping lets play continue the track from where it left
				// off.
				if (Settings.musicEnabled)
					Assets.music.play();
				else
					Assets.music.pause();
				return;
			}
			
			if (OverlapTester.pointInRectangle(scoreBounds, touchPoint.x, touchPoint.y)) {
				Assets.playSound(Assets.clickSound);
				game.setScreen(new HighscoresScreen(game));
				return;
			}
			
			if (OverlapTester.pointInRectangle(helpBounds, touchPoint.x, touchPoint.y)) {
				Assets.playSound(Assets.clickSound);
				game.setScreen(new HelpScreen1(game));
				return;
			}
		}

		if(game.mode == Game.GAME_TV_HOST) {
			// game.cmdStr is cleared on read so each command runs only once.
			if(game.cmdStr != null) {
				cmdStr = game.cmdStr;
				game.cmdStr = null;
				if(cmdStr.equals("Back")) {
					Assets.playSound(Assets.clickSound);
					// Before switching, the host tells client 0 to move to the matching screen;
					// Sound and Music send nothing back.
					game.host.sendCmdStr(0, "MainMenu");
					game.setScreen(new MainMenuScreen(game));
				} else if(cmdStr.equals("Sound")) {
					Assets.playSound(Assets.clickSound);
					Settings.soundEnabled = !Settings.soundEnabled;
				} else if(cmdStr.equals("Music")) {
					Assets.playSound(Assets.clickSound);
					Settings.musicEnabled = !Settings.musicEnabled;
					if (Settings.musicEnabled)
						Assets.music.play();
					else
						Assets.music.pause();
				} else if(cmdStr.equals("HighScore")) {
					Assets.playSound(Assets.clickSound);
					game.host.sendCmdStr(0, "HighScore");
					game.setScreen(new HighscoresScreen(game));
				} else if(cmdStr.equals("Help")) {
					Assets.playSound(Assets.clickSound);
					game.host.sendCmdStr(0, "Help");
					game.setScreen(new HelpScreen1(game));
				}
			}
		}			
	}

	@Override
	public void present(float deltaTime) {
		// No clear colour is set here, so the last one set stays in effect; the full-screen
		// background covers it anyway.
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		guiCam.update();
		batcher.setProjectionMatrix(guiCam.combined);
		// The background is drawn opaque with blending off; the buttons are drawn afterwards with
		// blending on so their transparent parts show the background.
		batcher.disableBlending();
		batcher.begin();
		batcher.draw(Assets.settingsBg, 0, 0, Screen.SCREEN_WIDTH, Screen.SCREEN_HEIGHT);
		batcher.end();

		batcher.enableBlending();
		batcher.begin();
		batcher.draw(Assets.backButton, backBounds.x, backBounds.y, backBounds.width, backBounds.height);
		batcher.draw(Settings.soundEnabled ? Assets.soundOnButton : Assets.soundOffButton, soundBounds.x, soundBounds.y, soundBounds.width, soundBounds.height);
		batcher.draw(Settings.musicEnabled ? Assets.musicOnButton : Assets.musicOffButton, musicBounds.x, musicBounds.y, musicBounds.width, musicBounds.height);
		batcher.draw(Assets.scoreButton, scoreBounds.x, scoreBounds.y, scoreBounds.width, scoreBounds.height);
		batcher.draw(Assets.helpButton, helpBounds.x, helpBounds.y, helpBounds.width, helpBounds.height);
		batcher.end();
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
	
	}
	
	@Override
	public void dispose() {
		
	}
}
