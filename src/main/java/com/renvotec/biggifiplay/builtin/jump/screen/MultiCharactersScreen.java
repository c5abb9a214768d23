/*
 * Lets two players pick characters before a multiplayer game, either by touch or by text commands
 * that host mode reads from game.cmdStr and game.cmdStr1. update checks touches first and then the
 * two command slots, writing each pick to game.P1 or game.P2 and to roleIndex. present reads
 * roleIndex every frame to choose which Assets.monsterNormal image to draw. Back returns to
 * MainMenuScreen, and Go sets game.playerNum to 2 and hands off to LoadingScreen.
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
import com.renvotec.biggifiplay.builtin.jump.util.StateManager;

public class MultiCharactersScreen extends Screen {
	StateManager buttonState = new StateManager(3);
	OrthographicCamera guiCam;
	SpriteBatch batcher;	
	Rectangle[] playersBounds;
	Rectangle backBounds;
	Rectangle goBounds;
	Vector3 touchPoint;
	/**
	 * Role choice per slot, 0 or 1, used as the index into Assets.monsterNormal; only slots 0 and
	 * 1 are ever changed or drawn with a character.
	 */
	private int[] roleIndex;
	private String cmdStr;
	private String cmdStr1;
	
	public MultiCharactersScreen(Game game) {
		super(game);
		guiCam = new OrthographicCamera(Screen.SCREEN_WIDTH, Screen.SCREEN_HEIGHT);
		guiCam.position.set(Screen.SCREEN_WIDTH / 2, Screen.SCREEN_HEIGHT / 2, 0);
		batcher = game.batch;
		
		// Four portrait slots of 180x250 at y 380; present draws a 280x450 frame at x - 50, y 250
		// behind each, so the frame overhangs its portrait by 50 on both sides.
		playersBounds = new Rectangle[4];
		playersBounds[0] = new Rectangle(170, 380, 180, 250);
		playersBounds[1] = new Rectangle(530, 380, 180, 250);
		playersBounds[2] = new Rectangle(910, 380, 180, 250);
		playersBounds[3] = new Rectangle(1290, 380, 180, 250);

		backBounds = new Rectangle(50, 50, 250, 100);
		goBounds = new Rectangle(1300, 50, 200, 120);
		touchPoint = new Vector3();
		
		roleIndex = new int[4];
		for(int i = 0; i < 4; i ++ )
			roleIndex[i] = 0; 
		
		// Both picks start at role 0 so they agree with roleIndex and with the Role1 messages sent
		// below.
		game.P1 = 0;
		game.P2 = 0;
		game.screenState = Screen.SCREEN_CHARACTER;

		// In host mode each of the four client indices is told the starting role.
		if(game.mode == Game.GAME_TV_HOST) {
			for(int i = 0; i < 4; i ++ )
				game.host.sendCmdStr(i, "Role1");
		}
	}

	@Override
	public void update(float deltaTime) {
		if (Gdx.input.justTouched()) {
			// unproject turns the window pixel position, with y pointing down, into the 1600x900
			// camera space with y up, which is the space the bounds rectangles use.
			guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
				
			if (OverlapTester.pointInRectangle(backBounds, touchPoint.x, touchPoint.y)) {
				Assets.playSound(Assets.clickSound);
				game.setScreen(new MainMenuScreen(game));
				return;
			}
			
			if (OverlapTester.pointInRectangle(goBounds, touchPoint.x, touchPoint.y)) {
				game.playerNum = 2;
				Assets.playSound(Assets.clickSound);
				game.loadingScreen = Game.GAME_LOAD_GAME_SCREEN;
				game.setScreen(new LoadingScreen(game));
				return;
			}
		} 
		
		if(game.mode == Game.GAME_TV_HOST) {
			// Each slot is set to null once read, so a command is acted on only once; commands
			// from game.cmdStr are answered on index 0 and those from game.cmdStr1 on index 1.
			if(game.cmdStr != null) {
				cmdStr = game.cmdStr;
				game.cmdStr = null;
				if(cmdStr.equals("Back")) {
					Assets.playSound(Assets.clickSound);
					game.host.sendCmdStr(0, "MainMenu");
					game.host.sendCmdStr(1, "Wait");
					game.setScreen(new MainMenuScreen(game));			
					return;
				} else if(cmdStr.equals("Go")) {
					game.playerNum = 2;
					Assets.playSound(Assets.clickSound);
					// With playerNum at 2, this loop tells clients 0 and 1 to switch to the game.
					for	(int i = 0; i < game.playerNum; i ++)
						game.host.sendCmdStr(i, "Game");
					game.loadingScreen = Game.GAME_LOAD_GAME_SCREEN;
					game.setScreen(new LoadingScreen(game));
					return;
				} else if(cmdStr.equals("Role1")) {					
					game.P1 = 0;
					roleIndex[0] = 0;
					Assets.playSound(Assets.clickSound);
					game.host.sendCmdStr(0, "Role1");
					// Returning here leaves any pending game.cmdStr1 untouched until the next
					// frame.
					return;
				} else if(cmdStr.equals("Role2")) {
					roleIndex[0] = 1;
					game.P1 = 1;
					Assets.playSound(Assets.clickSound);
					game.host.sendCmdStr(0, "Role2");
					return;
				}
			}
			
			if(game.cmdStr1 != null) {
				cmdStr1 = game.cmdStr1;
				game.cmdStr1 = null;
				if(cmdStr1.equals("Role1")) {					
					game.P2 = 0;
					roleIndex[1] = 0;
					Assets.playSound(Assets.clickSound);
					game.host.sendCmdStr(1, "Role1");
				} else if(cmdStr1.equals("Role2")) {
					roleIndex[1] = 1;
					game.P2 = 1;
					Assets.playSound(Assets.clickSound);
					game.host.sendCmdStr(1, "Role2");
				}
			}
		}	
	}	

	@Override
	public void present(float deltaTime) {
		GLCommon gl = Gdx.gl;
		// Clears to opaque red; the full-screen background drawn next covers it.
		gl.glClearColor(1, 0, 0, 1);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		guiCam.update();
		batcher.setProjectionMatrix(guiCam.combined);
		// The background covers everything, so it is drawn with blending off; blending goes back
		// on for the text and buttons drawn over it.
		batcher.disableBlending();
		batcher.begin();
		batcher.draw(Assets.settingsBg, 0, 0, Screen.SCREEN_WIDTH, Screen.SCREEN_HEIGHT);
		batcher.end();

		batcher.enableBlending();
		batcher.begin();
		Assets.font.setScale(1);
		Assets.font.draw(batcher, "Role Selection", 580, 850);	
		Assets.font.draw(batcher, "1P", 200, 750);
		Assets.font.draw(batcher, "2P", 560, 750);
		batcher.draw(Assets.backButton, backBounds.x, backBounds.y, backBounds.width, backBounds.height);
		for(int i = 0; i < 4; i ++) {	
			batcher.draw(Assets.characterBg, playersBounds[i].x - 50, 250, 280, 450);
			// Only the first two slots get a character, so slots 2 and 3 show just the empty
			// frame.
			if(i < 2)
				batcher.draw(Assets.monsterNormal[roleIndex[i]], playersBounds[i].x, playersBounds[i].y, playersBounds[i].width, playersBounds[i].height );
		}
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
