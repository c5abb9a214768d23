/*
 * Runs one round of a jumping game for one or two players as a state machine held in `state`, with
 * one update handler and one present handler per state. update clamps the frame time, turns a
 * pending back press into a pause, then runs the handler for the current state. present clears the
 * screen, draws the world through one full-width renderer or a left and right pair, then draws the
 * GUI for the same state inside one batch begin/end. Input comes from touches unprojected through
 * a fixed GUI camera, from the accelerometer in local mode, or, in TV-host mode, from command
 * strings left in game.cmdStr and game.cmdStr1 plus accelerations read from game.host, with
 * replies sent through game.host.sendCmdStr. The World, its updaters and its renderers are always
 * rebuilt together whenever a round starts again.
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
import com.renvotec.biggifiplay.builtin.jump.Settings;
import com.renvotec.biggifiplay.builtin.jump.object.Bob;
import com.renvotec.biggifiplay.builtin.jump.object.RandomObject;
import com.renvotec.biggifiplay.builtin.jump.util.OverlapTester;
import com.renvotec.biggifiplay.builtin.jump.world.World;
import com.renvotec.biggifiplay.builtin.jump.world.WorldRenderer;
import com.renvotec.biggifiplay.builtin.jump.world.WorldUpdate;

public class GameScreen extends Screen {
	private static final String TAG = "GameScreen";
	/**
	 * State codes for `state`; GAME_RESTART lasts for one update call only, because
	 * updateGameRestart always moves on to GAME_READY, and present has no case for it.
	 */
	static final int GAME_READY = 0;
	static final int GAME_RUNNING = 1;
	static final int GAME_PAUSED = 2;
	static final int GAME_LEVEL_END = 3;
	static final int GAME_OVER = 4;
	static final int GAME_RESTART = 5;
	static final int GAME_SCORE = 6;

	int state;
	/**
	 * Sized to the screen constants, so touch points and every GUI rectangle below share one fixed
	 * coordinate space whatever the device resolution.
	 */
	OrthographicCamera guiCam = new OrthographicCamera(Screen.SCREEN_WIDTH, Screen.SCREEN_HEIGHT);
	/**
	 * Reused for every touch so no vector is allocated per frame.
	 */
	Vector3 touchPoint;
	SpriteBatch batcher;
	WorldUpdate.WorldListener worldListener;

	/**
	 * Only 1 and 2 select a world layout: 1 uses updateFull and rendererFull, and 2 uses the left
	 * and right pairs over one shared World.
	 */
	private int playerNum;

	World world;
	WorldUpdate updateFull;
	WorldRenderer rendererFull;

	Rectangle pauseBounds, resumeBounds, restartBounds, mainmenuBounds, mainmenuOverBounds, playAgainBounds;
	/**
	 * Per-player arrays indexed by player slot; lastScore caches the last score seen, so
	 * scoreString is rebuilt only when the score changes.
	 */
	int[] lastScore;
	String[] scoreString;
	float[] accelX;

	/**
	 * Countdown shown in GAME_READY: countNum counts update calls, countStr is the text drawn, and
	 * countScale grows within each phase.
	 */
	int countNum;
	String countStr;
	float countScale;
	/**
	 * scoreCnt is the score shown while it counts up on the score screen; winFlag is 0 for no
	 * winner, 1 for the left player and 2 for the right one.
	 */
	private int[] scoreCnt;
	private int winFlag;
	
	/**
	 * Local copies of game.cmdStr and game.cmdStr1, taken before the shared fields are set back to
	 * null.
	 */
	private String cmdStr, cmdStr1;

	WorldUpdate updateLeft;
	WorldUpdate updateRight;
	WorldRenderer rendererLeft;
	WorldRenderer rendererRight;
	
	public GameScreen(Game game) {
		super(game);
		state = GAME_READY;
		// Centering the camera on half the screen size puts (0,0) at the bottom-left corner,
		// matching the rectangle coordinates below.
		guiCam.position.set(Screen.SCREEN_WIDTH / 2, Screen.SCREEN_HEIGHT / 2, 0);
		touchPoint = new Vector3();
		batcher = game.batch;
		// Maps each world event reported by WorldUpdate to its sound effect.
		worldListener = new WorldUpdate.WorldListener() {
			@Override
			public void jump() {
				Assets.playSound(Assets.jumpSound);
			}

			@Override
			public void rope() {
				Assets.playSound(Assets.ropeSound);
			}

			@Override
			public void hit() {
				Assets.playSound(Assets.hitSound);
			}

			@Override
			public void ham() {
				Assets.playSound(Assets.hamSound);
			}

			@Override
			public void fruit() {
				Assets.playSound(Assets.fruitSound);
			}
		};

		playerNum = game.playerNum;
		world = new World(playerNum);
		if(playerNum == 1) {
			world.generateLevel(1, 9, 0);
			updateFull = new WorldUpdate(worldListener, world, World.WORLD_FULL);
			rendererFull = new WorldRenderer(batcher, world, World.WORLD_FULL);
			rendererFull.setRoleIndex(game.P1, game.P2);
		}
		else if(playerNum ==2) {
			// Two players share one tall world built from 60 bands, each 9 units high and starting
			// 0.5 above the end of the previous band: i=1 gives (0.5, 9, 1/71), i=2 gives (9.5,
			// 18, 2/71), and i=60 gives (531.5, 540, 60/71). The float loop counter keeps i/71f a
			// fraction.
			for(float i=1; i<61; i++)
				world.generateLevel(9 * (i-1) + 0.5f, 9*i, i/71f);
			updateLeft = new WorldUpdate(worldListener, world, World.WORLD_LEFT);
			updateRight = new WorldUpdate(worldListener, world, World.WORLD_RIGHT);
			rendererLeft = new WorldRenderer(batcher, world, World.WORLD_LEFT);
			rendererRight = new WorldRenderer(batcher, world, World.WORLD_RIGHT);
			rendererLeft.setRoleIndex(game.P1, game.P2);
			// The right renderer gets the two role indices in the reverse order from the left one.
			rendererRight.setRoleIndex(game.P2, game.P1);
		}

		// GUI hit areas in guiCam coordinates; the pause button sits near the top-right corner,
		// and the game-over buttons use their own rectangles, at other heights than the pause
		// menu.
		pauseBounds = new Rectangle(1470, 770, 100, 100);
		resumeBounds = new Rectangle(625, 550, 350, 120);
		restartBounds = new Rectangle(625, 400, 350, 120);
		mainmenuBounds = new Rectangle(625, 250, 350, 120);
		mainmenuOverBounds = new Rectangle(625, 300, 350, 120);
		playAgainBounds = new Rectangle(625, 500, 350, 120);

		lastScore = new int[playerNum];
		scoreString = new String[playerNum];
		for(int i=0; i<playerNum; i++)
			scoreString[i] = "Score: 0";
		accelX = new float[playerNum];

		// The countdown starts at "3" with the smallest scale; updateReady resets these same
		// values when it finishes, so the next countdown starts afresh.
		countNum = 0;
		countStr = "3";
		countScale = 0.1f;

		scoreCnt = new int[playerNum];
		for(int i=0; i<playerNum; i++)
			scoreCnt[i] = 0;
		winFlag = 0;
		
		game.screenState = Screen.SCREEN_GAME;
	}

	@Override
	public void update(float deltaTime) {
		// Caps a single step at 0.1 s, so a long stall cannot move the simulation forward in one
		// large jump.
		if (deltaTime > 0.1f)
			deltaTime = 0.1f;
		// A back press pauses from any state, including the score and game-over screens, and is
		// cleared so it acts only once.
		if(game.BackClicked) {
			state = GAME_PAUSED;
			game.BackClicked = false;
		}
		switch (state) {
		case GAME_READY:
			updateReady();
			break;
		case GAME_RUNNING:
			updateRunning(deltaTime);
			break;
		case GAME_PAUSED:
			updatePaused();
			break;
		case GAME_LEVEL_END:
			updateLevelEnd();
			break;
		case GAME_OVER:
			updateGameOver();
			break;
		case GAME_RESTART:
			updateGameRestart();
			break;
		case GAME_SCORE:
			updateScore();
			break;
		}
	}

	/**
	 * Four phases of 30 update calls each show "3", "2", "1" and "Go!". The count is in calls, not
	 * seconds. Each phase resets countScale to 0.1 on its first call and then adds 0.1, so it runs
	 * from 0.2 up to 3.0. For example, countNum 1 gives 0.2, 29 gives 3.0, and 30 resets to 0.1
	 * and then gives 0.2.
	 */
	private void updateReady() {
		countNum++;
		if(countNum < 30) {
			countStr = "3";
			countScale += 0.1f;
		} else if(countNum < 60) {
			if(countNum == 30)
				countScale = 0.1f;
			countStr = "2";
			countScale += 0.1f;
		} else if(countNum < 90) {
			if(countNum == 60)
				countScale = 0.1f;
			countStr = "1";
			countScale += 0.1f;
		} else if(countNum < 120) {
			if(countNum == 90)
				countScale = 0.1f;
			countStr = "Go!";
			countScale += 0.1f;
		} else {
			// On the 120th call the counters are reset, ads are hidden and play begins.
			countNum = 0;
			countStr = "3";
			countScale = 0.1f;
			game.adsCtrl.showAds(false);
			state = GAME_RUNNING;
		}
	}

	private void updateRunning(float deltaTime) {
		game.screenState = Screen.SCREEN_GAME;
		if (Gdx.input.justTouched()) {
			// Unprojecting converts window pixels, whose y grows downward, into guiCam
			// coordinates, so the point can be tested against pauseBounds.
			guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
			if (OverlapTester.pointInRectangle(pauseBounds, touchPoint.x, touchPoint.y)) {
				Assets.playSound(Assets.clickSound);
				if(game.mode == Game.GAME_LOCAL)
					game.adsCtrl.showAds(true);
				state = GAME_PAUSED;
				return;
			}
		}

		// Local play steers with the accelerometer's Y axis.
		if(game.mode == Game.GAME_LOCAL)
			accelX[0] = Gdx.input.getAccelerometerY();
		// In host mode each command field is consumed once per frame and cleared, so a command is
		// acted on only one time.
		if(game.mode == Game.GAME_TV_HOST) {
			if(game.cmdStr != null) {
				cmdStr = game.cmdStr;
				game.cmdStr = null;
				if(cmdStr.equals("Pause")) {
					Assets.playSound(Assets.clickSound);
					game.host.sendCmdStr(0, "GamePause");
					if(playerNum == 2)
						game.host.sendCmdStr(1, "Wait");
					state = GAME_PAUSED;
					return;
				}
				// A "Shoot" from the first client restarts the shoot counter of the other player's
				// bob[1], while "Invincible" restarts the counter of the sender's own bob[0]; the
				// second client's commands below mirror this.
				if(cmdStr.equals("Shoot")) {
					updateLeft.randomObjKeep = false;
					world.bob[1].shootRenderCnt = 0;
				}
				if(cmdStr.equals("Invincible")) {
					updateLeft.randomObjKeep = false;
					world.bob[0].invincibleRenderCnt = 0;
				}
			}
			if(game.cmdStr1 != null) {
				cmdStr1 = game.cmdStr1;
				game.cmdStr1 = null;
				if(cmdStr1.equals("Shoot")) {
					updateRight.randomObjKeep = false;
					world.bob[0].shootRenderCnt = 0;
				}
				if(cmdStr1.equals("Invincible")) {
					updateRight.randomObjKeep = false;
					world.bob[1].invincibleRenderCnt = 0;
				}
			}
			// Remote tilt values are divided by 3 before use.
			accelX[0] = game.host.getAccelY(0) / 3f;
			if(playerNum == 2)
				accelX[1] = game.host.getAccelY(1) / 3f;
		}
		if(playerNum == 1) {
			updateFull.update(deltaTime, accelX[0]);
			// The label string is rebuilt only when the score has changed.
			if(updateFull.score != lastScore[0]) {
				lastScore[0] = updateFull.score;
				scoreString[0] = "Score: " + lastScore[0];
			}

			// Each full 200 energy is spent on a flight and the remainder is kept: 230 becomes 30,
			// and flyRenderCnt restarts the flight display.
			if(updateFull.energy >= 200) {
				updateFull.energy -= 200;
				updateFull.world.bob[0].flyRenderCnt = 0;
			}

			// Both reaching the next level and game over lead to GAME_SCORE; updateScore later
			// uses world.level to choose between the level-end and game-over screens.
			if(updateFull.state == World.WORLD_STATE_NEXT_LEVEL) {
				if(game.mode == Game.GAME_TV_HOST)
					game.host.sendCmdStr(0, "GameScore");
				if(game.mode == Game.GAME_LOCAL)
					game.adsCtrl.showAds(true);
				state = GAME_SCORE;
			}
			if(updateFull.state == World.WORLD_STATE_GAME_OVER) {
				if(game.mode == Game.GAME_TV_HOST)
					game.host.sendCmdStr(0, "GameScore");
				if(game.mode == Game.GAME_LOCAL)
					game.adsCtrl.showAds(true);
				state = GAME_SCORE;
			}
		} else if(playerNum == 2) {
			// A side that has finished is no longer updated, so it freezes while the other side
			// keeps playing.
			if(updateLeft.state != World.WORLD_STATE_GAME_OVER && 
					updateLeft.state != World.WORLD_STATE_NEXT_LEVEL)
				updateLeft.update(deltaTime, accelX[0]);
			if(updateRight.state != World.WORLD_STATE_GAME_OVER && 
					updateRight.state != World.WORLD_STATE_NEXT_LEVEL)
				updateRight.update(deltaTime, accelX[1]);
			// When an updater raises sendToClient, the held random object's type is sent to that
			// side's client as "random" followed by the type, and the flag is cleared so it is
			// sent once.
			if(updateLeft.sendToClient) {
				game.host.sendCmdStr(0, "random" + world.bob[0].randomObjType);
				updateLeft.sendToClient = false;
			}
			if(updateRight.sendToClient) {
				game.host.sendCmdStr(1, "random" + world.bob[1].randomObjType);
				updateRight.sendToClient = false;
			}
			if(updateLeft.energy >= 200) {
				updateLeft.energy -= 200;
				updateLeft.world.bob[0].flyRenderCnt = 0;
			}
			if(updateRight.energy >= 200) {
				updateRight.energy -= 200;
				updateRight.world.bob[1].flyRenderCnt = 0;
			}
			// The round ends for both players as soon as either side reaches the next level; one
			// side's game over alone does not end it.
			if(updateLeft.state == World.WORLD_STATE_NEXT_LEVEL || updateRight.state == World.WORLD_STATE_NEXT_LEVEL) {
				if(game.mode == Game.GAME_TV_HOST) {
					game.host.sendCmdStr(0, "GameScore");
					if(playerNum == 2)
						game.host.sendCmdStr(1, "Wait");
				}
				state = GAME_SCORE;
			}
		}
	}

	private void updatePaused() {
		game.screenState = Screen.SCREEN_GAME_PAUSE;
		if (Gdx.input.justTouched()) {
			guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

			// The buttons are checked in order and the first hit returns, so overlapping areas
			// favour resume, then restart, then the main menu.
			if (OverlapTester.pointInRectangle(resumeBounds, touchPoint.x, touchPoint.y)) {
				Assets.playSound(Assets.clickSound);
				game.adsCtrl.showAds(false);
				state = GAME_RUNNING;
				return;
			}

			if (OverlapTester.pointInRectangle(restartBounds, touchPoint.x, touchPoint.y)) {
				Assets.playSound(Assets.clickSound);
				state = GAME_RESTART;
				return;
			}

			if (OverlapTester.pointInRectangle(mainmenuBounds, touchPoint.x, touchPoint.y)) {
				Assets.playSound(Assets.clickSound);
				game.loadingScreen = 0;
				// Setting loadingScreen to 0 before replacing the screen selects what the loading
				// screen leads to next.
				game.setScreen(new LoadingScreen(game));
				return;
			}
		}
		if(game.mode == Game.GAME_TV_HOST) {
			if(game.cmdStr != null) {
				cmdStr = game.cmdStr;
				game.cmdStr = null;
				// "Resume" and "Restart" send "Game" to every client, while "MainMenu" sends
				// "MainMenu" to the first client and "Wait" to the second.
				if(cmdStr.equals("Resume")) {
					Assets.playSound(Assets.clickSound);
					for(int i=0; i<playerNum; i++)
						game.host.sendCmdStr(i, "Game");
					state = GAME_RUNNING;
					return;
				}
				if(cmdStr.equals("Restart")) {
					Assets.playSound(Assets.clickSound);
					for(int i=0; i<playerNum; i++)
						game.host.sendCmdStr(i, "Game");
					state = GAME_RESTART;
					return;
				}
				if(cmdStr.equals("MainMenu")) {
					Assets.playSound(Assets.clickSound);
					game.host.sendCmdStr(0, "MainMenu");
					if(playerNum == 2)
						game.host.sendCmdStr(1, "Wait");
					game.loadingScreen = 0;
					game.setScreen(new LoadingScreen(game));
				}
			}
		}
	}

	private void updateLevelEnd() {
		game.screenState = Screen.SCREEN_GAME_OVER;
		// A touch anywhere, not only on a button, rebuilds the level; unlike the remote path
		// below, this path does not copy lastScore into the new updaters.
		if (Gdx.input.justTouched()) {
			world = new World(playerNum);
			if(playerNum == 1) {
				world.generateLevel(1, 9, 0);
				updateFull = new WorldUpdate(worldListener, world, World.WORLD_FULL);
				rendererFull = new WorldRenderer(batcher, world, World.WORLD_FULL);
				rendererFull.setRoleIndex(game.P1, game.P2);
			}
			else if(playerNum == 2) {
				for(float i=1; i<61; i++)
					world.generateLevel(9 * (i-1) + 0.5f, 9 * i, i/71f);
				updateLeft = new WorldUpdate(worldListener, world, World.WORLD_LEFT);
				updateRight = new WorldUpdate(worldListener, world, World.WORLD_RIGHT);
				rendererLeft = new WorldRenderer(batcher, world, World.WORLD_LEFT);
				rendererRight = new WorldRenderer(batcher, world, World.WORLD_RIGHT);
				rendererLeft.setRoleIndex(game.P1, game.P2);
				rendererRight.setRoleIndex(game.P2, game.P1);
			}
			state = GAME_READY;
		}
		if(game.mode == Game.GAME_TV_HOST) {
			if(game.cmdStr != null) {
				cmdStr = game.cmdStr;
				game.cmdStr = null;
				// A remote "Touch" makes a new level and updaters that start from the last scores,
				// and tells each client to return to the game.
				if(cmdStr.equals("Touch")) {
					world = new World(playerNum);
					if(playerNum == 1) {
						world.generateLevel(1, 9, 0);
						updateFull = new WorldUpdate(worldListener, world, World.WORLD_FULL);
						rendererFull = new WorldRenderer(batcher, world, World.WORLD_FULL);
						rendererFull.setRoleIndex(game.P1, game.P2);
						updateFull.score = lastScore[0];
					}
					else if(playerNum == 2) {
						for(float i=1; i<61; i++)
							world.generateLevel(9 * (i-1) + 0.5f, 9 * i, i/71f);
						updateLeft = new WorldUpdate(worldListener, world, World.WORLD_LEFT);
						updateRight = new WorldUpdate(worldListener, world, World.WORLD_RIGHT);
						rendererLeft = new WorldRenderer(batcher, world, World.WORLD_LEFT);
						rendererRight = new WorldRenderer(batcher, world, World.WORLD_RIGHT);
						rendererLeft.setRoleIndex(game.P1, game.P2);
						rendererRight.setRoleIndex(game.P2, game.P1);
						updateLeft.score = lastScore[0];
						updateRight.score = lastScore[1];
					}
					for(int i=0; i<playerNum; i++)
						game.host.sendCmdStr(i, "Game");
					state = GAME_READY;
				}
			}
		}
	}

	private void updateGameOver() {
		game.screenState = Screen.SCREEN_GAME_OVER;
		// The main-menu button is tested before play-again, and play-again goes through
		// GAME_RESTART so that the world is rebuilt there.
		if (Gdx.input.justTouched()) {
			guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

			if (OverlapTester.pointInRectangle(mainmenuOverBounds, touchPoint.x, touchPoint.y)) {
				Assets.playSound(Assets.clickSound);
				game.loadingScreen = 0;
				game.setScreen(new LoadingScreen(game));
				return;
			}

			if (OverlapTester.pointInRectangle(playAgainBounds, touchPoint.x, touchPoint.y)) {
				Assets.playSound(Assets.clickSound);
				state = GAME_RESTART;
				return;
			}
		}
		if(game.mode == Game.GAME_TV_HOST) {
			if(game.cmdStr != null) {
				cmdStr = game.cmdStr;
				game.cmdStr = null;
				if(cmdStr.equals("PlayAgain")) {
					Assets.playSound(Assets.clickSound);
					for(int i=0; i<playerNum; i++)
						game.host.sendCmdStr(i, "Game");
					state = GAME_RESTART;
					return;
				}
				if(cmdStr.equals("MainMenu")) {
					Assets.playSound(Assets.clickSound);
					game.host.sendCmdStr(0, "MainMenu");
					if(playerNum == 2)
						game.host.sendCmdStr(1, "Wait");
					game.loadingScreen = 0;
					game.setScreen(new LoadingScreen(game));
				}
			}
		}
	}

	/**
	 * Runs without waiting for input: it rebuilds the world, updaters and renderers with no scores
	 * carried over, tells host-mode clients to show the game, and moves straight to the countdown.
	 */
	private void updateGameRestart() {
		game.screenState = Screen.SCREEN_GAME;
		world = new World(playerNum);
		if(playerNum == 1) {
			world.generateLevel(1, 9, 0);
			updateFull = new WorldUpdate(worldListener, world, World.WORLD_FULL);
			rendererFull = new WorldRenderer(batcher, world, World.WORLD_FULL);
			rendererFull.setRoleIndex(game.P1, game.P2);
		}
		else if(playerNum == 2) {
			for(float i=1; i<61; i++)
				world.generateLevel(9 * (i-1) + 0.5f, 9*i, i/71f);
			updateLeft = new WorldUpdate(worldListener, world, World.WORLD_LEFT);
			updateRight = new WorldUpdate(worldListener, world, World.WORLD_RIGHT);
			rendererLeft = new WorldRenderer(batcher, world, World.WORLD_LEFT);
			rendererRight = new WorldRenderer(batcher, world, World.WORLD_RIGHT);
			rendererLeft.setRoleIndex(game.P1, game.P2);
			rendererRight.setRoleIndex(game.P2, game.P1);
		}
		if(game.mode == Game.GAME_TV_HOST) {
			for(int i=0; i<playerNum; i++)
				game.host.sendCmdStr(i, "Game");
		}
		state = GAME_READY;
	}

	private void updateScore() {
		game.screenState = Screen.SCREEN_GAME_SCORE;
		if(playerNum == 1) {
			// lastScore is refreshed on every call. scoreCnt moves up by 10 while it is more than
			// 10 below the score, then by 1. For a score of 35 it goes 10, 20, 30, then 31 to 35.
			// Only once it reaches the score does a touch or a remote "Touch" save the score.
			lastScore[0] = updateFull.score;
			if(scoreCnt[0] < lastScore[0] - 10) {
				scoreCnt[0] += 10;
			} else if(scoreCnt[0] < lastScore[0] ) {
				scoreCnt[0]++;
			} else {
				if(Gdx.input.justTouched()) {
					Settings.addScore(lastScore[0]);
					Settings.save();
					scoreCnt[0] = 0;
					// A level above 0 leads to the level-end screen; otherwise the game is over.
					if(world.level > 0) {
						state = GAME_LEVEL_END;
					} else {
						state = GAME_OVER;
					}
				} else if(game.mode == Game.GAME_TV_HOST) {
					if(game.cmdStr != null) {
						cmdStr = game.cmdStr;
						game.cmdStr = null;
						if(cmdStr.equals("Touch")) {
							Settings.addScore(lastScore[0]);
							Settings.save();
							scoreCnt[0] = 0;
							if(world.level > 0) {
								game.host.sendCmdStr(0, "NextLevel");
								state = GAME_LEVEL_END;
							} else {
								game.host.sendCmdStr(0, "GameOver");
								state = GAME_OVER;
							}
						}
					}
				}
			}
		} else if(playerNum == 2) {
			// The right side is checked second, so if both sides reach the next level, winFlag
			// ends up as 2.
			if(updateLeft.state == World.WORLD_STATE_NEXT_LEVEL)
				winFlag = 1;
			if(updateRight.state == World.WORLD_STATE_NEXT_LEVEL)
				winFlag = 2;
			// In two-player play no score is saved; a touch or a remote "Touch" clears the winner
			// and goes straight to game over.
			if(Gdx.input.justTouched()) {
				winFlag = 0;
				state = GAME_OVER;
			}
			if(game.cmdStr != null) {
				cmdStr = game.cmdStr;
				game.cmdStr = null;
				if(cmdStr.equals("Touch")) {
					winFlag = 0;
					game.host.sendCmdStr(0, "GameOver");
					if(playerNum == 2)
						game.host.sendCmdStr(1, "Wait");
					state = GAME_OVER;
				}
			}
		}
	}

	@Override
	public void present(float deltaTime) {
		GLCommon gl = Gdx.gl;
		// The world is drawn first so the GUI drawn afterwards through guiCam overlays it.
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.glEnable(GL10.GL_TEXTURE_2D);

		if(playerNum == 1) {
			rendererFull.render();
		} else if (playerNum == 2) {
			rendererLeft.render();
			rendererRight.render();
		}
		// The GUI camera is updated each frame before its combined matrix is given to the shared
		// batch, which the world renderers also use.
		guiCam.update();
		batcher.setProjectionMatrix(guiCam.combined);
		batcher.enableBlending();
		batcher.maxSpritesInBatch = 180;
		batcher.begin();
		switch (state) {
		case GAME_READY:
			presentReady();
			break;
		case GAME_RUNNING:
			presentRunning();
			break;
		case GAME_PAUSED:
			presentPaused();
			break;
		case GAME_LEVEL_END:
			presentLevelEnd();
			break;
		case GAME_OVER:
			presentGameOver();
			break;
		case GAME_SCORE:
			presentScore();
			break;
		}
		batcher.end();
	}

	private void presentReady() {
		// The font scale shrinks from 3.8 to 1.0 as countScale grows from 0.2 to 3.0, and the
		// position shifts with it: at a countScale of 3.0 the text sits 30 units further right and
		// 90 units lower than at 0.
		Assets.font.setScale(4 - countScale);
		Assets.font.draw(batcher, countStr, Screen.SCREEN_WIDTH / 2 - 100 + countScale * 10, Screen.SCREEN_HEIGHT / 2 + 100 - countScale * 30);
	}

	private void presentRunning() {
		batcher.draw(Assets.pause, pauseBounds.x, pauseBounds.y, pauseBounds.width, pauseBounds.height);
		if(playerNum == 1) {
			batcher.draw(Assets.boyHead, 120, 830,
					Assets.boyHead.getRegionWidth(), Assets.boyHead.getRegionHeight());
			// The hearts wrap every 15 lives: i % 15 gives the column and i / 15 moves each row
			// down by one heart height, so life 17 is drawn in column 2 of the second row.
			for (int i = 0; i < world.bob[0].liveCnt; i++)
				batcher.draw(Assets.heart, Assets.boyHead.getRegionWidth() + 130 + i % 15 * Assets.heart.getRegionWidth(),
						850 - i / 15 * Assets.heart.getRegionHeight(),
						Assets.heart.getRegionWidth(), Assets.heart.getRegionHeight());
			Assets.font.setScale(0.8f);
			Assets.font.draw(batcher, scoreString[0], Assets.girlHead.getRegionWidth() + 130, 840);
			Assets.font.draw(batcher, "Energy: " + updateFull.energy + " / 200",
					Assets.girlHead.getRegionWidth() + 850, 840);
			// The score popup stays for 30 present calls; its counter is advanced here, during
			// drawing, and not in update.
			if(world.bob[0].scoreRenderCnt < 30) {
				Assets.font.draw(batcher, world.bob[0].score, 700, 500);
				world.bob[0].scoreRenderCnt++;
			}
		}
		if(playerNum == 2) {
			// progress bars map the world height onto the screen height
			batcher.draw(Assets.progress2, 785.5f, world.bob[0].position.y * Screen.SCREEN_HEIGHT / World.WORLD_HEIGHT,
					10, -Screen.SCREEN_HEIGHT);
			// The negative height makes each bar extend one full screen downward from the player's
			// mapped height; the x values 785.5 and 805.5 place the two bars side by side.
			batcher.draw(Assets.progress1, 805.5f, world.bob[1].position.y * Screen.SCREEN_HEIGHT / World.WORLD_HEIGHT,
					10, -Screen.SCREEN_HEIGHT);
			Assets.font.setScale(0.8f);
			Assets.font.draw(batcher, "1P  Energy: " + updateLeft.energy + " / 200",
					50, 865);
			Assets.font.draw(batcher, "2P  Energy: " + updateRight.energy + " / 200",
					850, 865);
			// While a side holds a random object, its icon is shown at that side's corner, and any
			// type not listed shows the generic random icon.
			if(updateLeft.randomObjKeep) {
				switch (world.bob[0].randomObjType) {
				case RandomObject.RANDOM_TYPE_ICE:
					batcher.draw(Assets.ice, 100, 700, 80, 80);
					break;
				case RandomObject.RANDOM_TYPE_FOG:
					batcher.draw(Assets.fog, 100, 700, 80, 80);
					break;
				case RandomObject.RANDOM_TYPE_BLURRED:
					batcher.draw(Assets.blurred, 100, 700, 80, 80);
					break;
				case RandomObject.RANDOM_TYPE_INVINCIBLE:
					batcher.draw(Assets.invincible, 100, 700, 80, 80);
					break;
				default:
					batcher.draw(Assets.random, 100, 700, 80, 80);
					break;
				}
			}
			if(updateRight.randomObjKeep) {
				switch (world.bob[1].randomObjType) {
				case RandomObject.RANDOM_TYPE_ICE:
					batcher.draw(Assets.ice, 900, 740, 80, 80);
					break;
				case RandomObject.RANDOM_TYPE_FOG:
					batcher.draw(Assets.fog, 900, 740, 80, 80);
					break;
				case RandomObject.RANDOM_TYPE_BLURRED:
					batcher.draw(Assets.blurred, 900, 740, 80, 80);
					break;
				case RandomObject.RANDOM_TYPE_INVINCIBLE:
					batcher.draw(Assets.invincible, 900, 740, 80, 80);
					break;
				default:
					batcher.draw(Assets.random, 900, 740, 80, 80);
					break;
				}
			}
			// The fog covers the left half while bob[0]'s shoot counter runs and bob[1] holds the
			// fog item, and the right half in the mirrored case, so one player's item obscures the
			// other player's view.
			if(world.bob[0].shootRenderCnt < Bob.SHOOT_TIME && world.bob[1].randomObjType == RandomObject.RANDOM_TYPE_FOG)
				batcher.draw(Assets.fogEffect, 100, 150, 600, 600);
			if(world.bob[1].shootRenderCnt < Bob.SHOOT_TIME && world.bob[0].randomObjType == RandomObject.RANDOM_TYPE_FOG)
				batcher.draw(Assets.fogEffect, 900, 150, 600, 600);
			if(world.bob[0].scoreRenderCnt < 30) {
				Assets.font.draw(batcher, world.bob[0].score, 300, 500);
				world.bob[0].scoreRenderCnt++;
			}
			if(world.bob[1].scoreRenderCnt < 30) {
				Assets.font.draw(batcher, world.bob[1].score, 1100, 500);
				world.bob[1].scoreRenderCnt++;
			}
			// While a player is dead, the remaining dead time is divided by 33 and 1 is added, so
			// the shown number stays at least 1 until deadTime reaches DEAD_TIME.
			if(updateLeft.isDead && world.bob[0].deadTime < Bob.DEAD_TIME) {
				Assets.font.setScale(1);
				Assets.font.draw(batcher, "Reviving...", 200, 550);
				Assets.font.draw(batcher, "" + ((Bob.DEAD_TIME - world.bob[0].deadTime) / 33 + 1), 350, 480);
			}
			if(updateRight.isDead && world.bob[1].deadTime < Bob.DEAD_TIME) {
				Assets.font.setScale(1);
				Assets.font.draw(batcher, "Reviving...", 1000, 550);
				Assets.font.draw(batcher, "" + ((Bob.DEAD_TIME - world.bob[1].deadTime) / 33 + 1), 1150, 480);
			}
		}
	}

	private void presentPaused() {
		batcher.draw(Assets.resumeButton, resumeBounds.x, resumeBounds.y, resumeBounds.width, resumeBounds.height);
		batcher.draw(Assets.restartButton, restartBounds.x, restartBounds.y, restartBounds.width, restartBounds.height);
		batcher.draw(Assets.mainmenuButton, mainmenuBounds.x, mainmenuBounds.y, mainmenuBounds.width, mainmenuBounds.height);
	}

	private void presentLevelEnd() {
		String bottomText = "go to another castle!";
		Assets.font.setScale(1);
		Assets.font.draw(batcher, bottomText, 400, 500);
	}

	private void presentGameOver() {
		batcher.draw(Assets.mainmenuButton, mainmenuOverBounds.x, mainmenuOverBounds.y, mainmenuOverBounds.width, mainmenuOverBounds.height);
		batcher.draw(Assets.playAgainButton, playAgainBounds.x, playAgainBounds.y, playAgainBounds.width, playAgainBounds.height);
	}

	private void presentScore() {
		// "Scores" is drawn twice at slightly different positions; the board image is chosen only
		// for P1 values 0 and 1, and scoreCnt is the counted-up value from updateScore.
		if(playerNum == 1) {
			Assets.font.setScale(1);
			Assets.font.draw(batcher, "Scores", 770, 700);
			if(game.P1 == 0)
				batcher.draw(Assets.scoreBoard1, 500, 100, 600, 700);
			else if(game.P1 == 1)
				batcher.draw(Assets.scoreBoard2, 500, 100, 600, 700);
			Assets.font.setScale(2);
			Assets.font.draw(batcher, scoreCnt[0] + "", 700, 500);
			Assets.font.setScale(1);
			Assets.font.draw(batcher, "Scores", 750, 720);
		} else if(playerNum == 2) {
			// In two-player mode the win image appears over the half of the player who reached the
			// next level.
			if(winFlag == 1)
				batcher.draw(Assets.win, 250, 250, 400, 400);
			if(winFlag == 2)
				batcher.draw(Assets.win, 970, 250, 400, 400);
		}
	}

	@Override
	public void pause() {
		// A lifecycle pause changes only a running game; the countdown and the menu states keep
		// their state.
		if (state == GAME_RUNNING)
			state = GAME_PAUSED;
	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {

	}
}
