/*
 * Lets one player choose between two characters before starting a game, either by tapping the
 * portrait or, in host mode, through Role1 and Role2 commands from game.cmdStr. The choice is kept
 * in roleIndex and copied into game.P1 for the game to read, and present draws it from
 * Assets.monsterNormal. Go hands off to LoadingScreen with GAME_LOAD_GAME_SCREEN, and Back returns
 * to MainMenuScreen.
 */
package com.renvotec.biggifiplay.builtin.jump.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.renvotec.biggifiplay.builtin.jump.Assets;
import com.renvotec.biggifiplay.builtin.jump.Game;
import com.renvotec.biggifiplay.builtin.jump.util.OverlapTester;

public class SingleCharacterScreen extends Screen {
	OrthographicCamera guiCam;
	SpriteBatch batcher;	
	Rectangle playerBounds;
	Rectangle backBounds;
	Rectangle goBounds;
	Vector3 touchPoint;
	/**
	 * Either 0 or 1; it indexes Assets.monsterNormal, so that array needs at least two images.
	 */
	private int roleIndex;
	private String cmdStr;

	public SingleCharacterScreen(Game game) {
		super(game);
		guiCam = new OrthographicCamera(Screen.SCREEN_WIDTH, Screen.SCREEN_HEIGHT);
		guiCam.position.set(Screen.SCREEN_WIDTH / 2, Screen.SCREEN_HEIGHT / 2, 0);
		batcher = game.batch;

		// The portrait sits at x 725; the 280-wide frame in present starts at 675, 50 to its left,
		// which centres the 180-wide portrait inside it.
		playerBounds = new Rectangle(725, 380, 180, 250);
		backBounds = new Rectangle(50, 50, 250, 100);
		goBounds = new Rectangle(1300, 50, 200, 120);
		touchPoint = new Vector3();
		
		// Starts at role 0 to agree with the Role1 message sent to client 0 below in host mode.
		roleIndex = 0;
		game.P1 = 0;
		game.screenState = Screen.SCREEN_CHARACTER;
		
		if(game.mode == Game.GAME_TV_HOST) {
			game.host.sendCmdStr(0, "Role1");
		}
	}

	@Override
	public void update(float deltaTime) {
		if (Gdx.input.justTouched()) {
			guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

			if (OverlapTester.pointInRectangle(backBounds, touchPoint.x, touchPoint.y)) {
				Assets.playSound(Assets.clickSound);
				game.setScreen(new MainMenuScreen(game));
				return;
			}
			
			if (OverlapTester.pointInRectangle(goBounds, touchPoint.x, touchPoint.y)) {
				Assets.playSound(Assets.clickSound);
				game.loadingScreen = Game.GAME_LOAD_GAME_SCREEN;
				game.setScreen(new LoadingScreen(game));
				return;
			}
			
			if (OverlapTester.pointInRectangle(playerBounds, touchPoint.x, touchPoint.y)) {
				Assets.playSound(Assets.clickSound);
				// Tapping toggles the role, so 0 becomes 1 and 1 becomes 0, and game.P1 follows.
				switch(roleIndex) {
				case 0:
					roleIndex = 1;
					game.P1 = roleIndex;
					break;
				case 1:
					roleIndex = 0;
					game.P1 = roleIndex;
					break;
				}
				return;
			}		
		}

		if(game.mode == Game.GAME_TV_HOST){
			if(game.cmdStr != null) {
				// Cleared on read so each command runs only once; Role1 and Role2 set the role
				// directly instead of toggling it, and echo the choice to client 0.
				cmdStr = game.cmdStr;
				game.cmdStr = null;
				if(cmdStr.equals("Back")) {
					Assets.playSound(Assets.clickSound);
					game.host.sendCmdStr(0, "MainMenu");
					game.setScreen(new MainMenuScreen(game));
				} else if(cmdStr.equals("Go")) {
					Assets.playSound(Assets.clickSound);
					// Client 0 is told to switch before the host loads the game.
					game.host.sendCmdStr(0, "Game");
					game.loadingScreen = Game.GAME_LOAD_GAME_SCREEN;
					game.setScreen(new LoadingScreen(game));
				} else if(cmdStr.equals("Role1")) {					
					game.P1 = 0;
					roleIndex = 0;
					Assets.playSound(Assets.clickSound);
					game.host.sendCmdStr(0, "Role1");
				} else if(cmdStr.equals("Role2")) {
					roleIndex = 1;
					game.P1 = 1;
					Assets.playSound(Assets.clickSound);
					game.host.sendCmdStr(0, "Role2");
				}
			}
		}

		
	}	

	@Override
	public void present(float deltaTime) {
		GLCommon gl = Gdx.gl;
		// Opaque red clear, hidden by the full-screen background drawn next.
		gl.glClearColor(1, 0, 0, 1);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		guiCam.update();
		batcher.setProjectionMatrix(guiCam.combined);
		// The background is drawn opaque with blending off, and blending is turned on again for
		// the overlays.
		batcher.disableBlending();
		batcher.begin();
		batcher.draw(Assets.settingsBg, 0, 0, Screen.SCREEN_WIDTH, Screen.SCREEN_HEIGHT);
		batcher.end();

		batcher.enableBlending();
		batcher.begin();
		Assets.font.setScale(1);
		Assets.font.draw(batcher, "Role Selection", 580, 850);	
		batcher.draw(Assets.backButton, backBounds.x, backBounds.y, backBounds.width, backBounds.height);
		batcher.draw(Assets.characterBg, 675, 250, 280, 450);
		batcher.draw(Assets.monsterNormal[roleIndex], playerBounds.x, playerBounds.y, playerBounds.width, playerBounds.height );
		batcher.draw(Assets.goButton, goBounds.x, goBounds.y, goBounds.width, goBounds.height);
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
