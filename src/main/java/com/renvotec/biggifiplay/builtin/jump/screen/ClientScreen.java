/*
 * Drives the controller side of the jump game: it mirrors the host's current screen and turns
 * touches, the back key and the accelerometer into command strings for the host. update first
 * waits for a player id, then reads the host's reply to "hostState" as a screen number, then
 * treats each later message as a command name that sets the screen, role, sound, music or
 * random-object overlay. The per-state update handlers send requests only; the visible state
 * changes when the host answers with a matching command. present draws the shared background and
 * then the buttons for the same screenState that update dispatched on.
 */
package com.renvotec.biggifiplay.builtin.jump.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.renvotec.biggifi.util.Log;
import com.renvotec.biggifiplay.builtin.jump.Assets;
import com.renvotec.biggifiplay.builtin.jump.BiggiFiJump;
import com.renvotec.biggifiplay.builtin.jump.Game;
import com.renvotec.biggifiplay.builtin.jump.object.RandomObject;
import com.renvotec.biggifiplay.builtin.jump.util.OverlapTester;

public class ClientScreen extends Screen {
    private static final String TAG = "ClientScreen";

    /**
     * Holds the most recent command text taken from the slave link; it is only compared against
     * fixed names in update.
     */
    private String cmdStr;
    /**
     * Player index from the slave link, -1 until update reads a different value; 0 is the player
     * who may go back, start the game and pause, while any other index gets the wait screen on
     * connect.
     */
    private int id = -1;

    // monster role index, toggled between 0 and 1
    private int roleIndex = 0;

    // for graphics
    OrthographicCamera guiCam = new OrthographicCamera(Screen.SCREEN_WIDTH, Screen.SCREEN_HEIGHT);
	/**
	 * One vector reused for every touch: each handler writes raw pixel coordinates into it, and
	 * unproject replaces them with camera coordinates before the rectangle tests.
	 */
	Vector3 touchPoint;
	/**
	 * Shared from game.batch rather than created here, which is why dispose has nothing to
	 * release.
	 */
	SpriteBatch batcher;

    /**
     * Local copy that only chooses the icon presentSetting draws; a tap in settings flips it at
     * once, and the host's SoundOn or SoundOff sets it outright.
     */
    private boolean soundEnabled;
    private boolean musicEnabled;

    // mainmenu rectangles
    private Rectangle backBounds;
    private Rectangle highScoreBackBounds;
	private Rectangle forwardBounds;
	private Rectangle pauseBounds;
	private Rectangle spBounds;
	private Rectangle mpBounds;
	private Rectangle settingBounds;
	
	// settings rectangles
	private Rectangle soundBounds;
	private Rectangle musicBounds;
	private Rectangle scoreBounds;
	private Rectangle helpBounds;
	
	// choose character rectangles
	private Rectangle goBounds;
	private Rectangle characterBounds;

    // pause rectangles
    private Rectangle resumeBounds;
    private Rectangle restartBounds;
    private Rectangle mainmenuBounds;

    // gameover rectangles
    private Rectangle mainmenuOverBounds;
    private Rectangle playAgainBounds;

    /**
     * Lower band from x 100 to 1500 and y 50 to 550; during play a tap anywhere inside it uses up
     * the random object currently shown.
     */
    private Rectangle randomObjBounds;

    // record if it's the first time to show
    private boolean firstShow;

    // current screen state
    private int screenState;

    // random type: ice = 0, fog = 1, blurred = 2, invincible = 3
    private int randomObjType;

	public ClientScreen(final Game game) {
		super(game);

		// Centres the camera at (800, 450); every rectangle and draw position below is in this
		// camera space, with y growing upward.
		guiCam.position.set(800, 450, 0);

        touchPoint = new Vector3();
		batcher = game.batch;

        soundEnabled = true;
        musicEnabled = true;

        // Each rectangle is (x, y, width, height) with x and y at the lower-left corner, so
        // backBounds covers x 50 to 300 and y 50 to 150.
        backBounds = new Rectangle(50, 50, 250, 100);
        highScoreBackBounds = new Rectangle(500, 400, 250, 100);
        forwardBounds = new Rectangle(750, 400, 250, 100);
        pauseBounds = new Rectangle(1300, 600, 200, 200);
		spBounds = new Rectangle(625, 500, 350, 120);
		mpBounds = new Rectangle(625, 300, 350, 120);
		settingBounds = new Rectangle(40, 40, 200, 200);
		soundBounds = new Rectangle(625, 600, 350, 120);
		musicBounds = new Rectangle(625, 450, 350, 120);
		// scoreBounds, mpBounds and mainmenuOverBounds are the same rectangle; they do not clash
		// because only the handler for the current screenState runs in a frame.
		scoreBounds = new Rectangle(625, 300, 350, 120);
		helpBounds = new Rectangle(625, 150, 350, 120);
		goBounds = new Rectangle(1300, 50, 200, 120);
		characterBounds = new Rectangle(725, 380, 180, 250);
        resumeBounds = new Rectangle(625, 550, 350, 120);
        restartBounds = new Rectangle(625, 400, 350, 120);
        mainmenuBounds = new Rectangle(625, 250, 350, 120);
        mainmenuOverBounds = new Rectangle(625, 300, 350, 120);
        playAgainBounds = new Rectangle(625, 500, 350, 120);
        randomObjBounds = new Rectangle(100, 50, 1400, 500);

        // The host's answer is read as a number by the first-show branch of update, since
        // firstShow is set just below.
        Log.i(TAG, "ask for host state...");

        firstShow = true;
        // Sent once per screen object; if every reply is rejected as out of range, firstShow stays
        // true and no further request is made from here.
        game.slave.sendCmdStr("hostState");

        // screen state is set to the state of host. It can be MainMenu, Setting, HighScore, Character,
        // Help, SinglePlayer, MultiPlayers, GamePlay, GameScroe, GamePause, GameOver, Wait.
        // The initial state is unknown.
        screenState = -1;

        // record random objects type
        randomObjType = -1;
	}

	/**
	 * Runs every frame: resolve the player id, apply at most one message from the host, then run
	 * the input handler for the current screenState.
	 */
	@Override
	public void update(float deltaTime) {
        // Polled each frame until the link reports an id, so early frames stay at -1 and draw no
        // player label.
        if (id == -1) {
            id = game.slave.getPlayerId();
            Log.i(TAG, "Player ID: " + id);
            // Every player other than 0 starts on the wait screen before the host's state is even
            // known.
            if (id != 0) {
                screenState = Screen.SCREEN_WAIT; // make 2P to wait screen
            }
        }

        // Strings wait until the ID is known, so the host state is judged for the real player.
        if (id != -1 && game.slave.justRecvStr()) {

            // the first time to show, initialize screen state using the host's screen state
            if (firstShow) {

                try {
                    screenState = game.slave.getCmdInt();
                    // Accepts -1 to 9; a reply of 10 or -2 is logged and dropped, and because
                    // firstShow stays true the next message is again read as a state number.
                    if (screenState > 9 || screenState < -1) {
                        Log.i(TAG, "This state is" +
                                "invalid, receive state again...");
                        return;
                    }

                    // The id filter applies only to this first reply: a second player who joins
                    // during character selection or play sees that screen, while any other host
                    // screen turns into the wait view.
                    if (id != 0 && screenState != Screen.SCREEN_CHARACTER && screenState != Screen.SCREEN_GAME) {
                        screenState = Screen.SCREEN_WAIT;
                    }

                    // From here on, every message is parsed as a command name.
                    firstShow = false;

                    Log.i(TAG, "screenState: " + screenState);
                    // Returning keeps the state reply from also being matched against the command
                    // names below.
                    return;
                } catch (Exception e) {
                    // If the reply cannot be read as a number, firstShow stays true and control
                    // falls through, so the same message is then handled as a command string.
                    e.printStackTrace();
                }
            }

            cmdStr = game.slave.getCmdStr();

            Log.i(TAG, "cmdStr received from Host: " + cmdStr);

            // Names that match none of these branches leave all fields unchanged; the screen
            // changes only through these host messages, never through this device's own taps.
            if (cmdStr.equals("MainMenu")) {
                screenState = Screen.SCREEN_MAINMENU;
            }
            else if (cmdStr.equals("Settings")) {
                screenState = Screen.SCREEN_SETTING;
            }
            else if (cmdStr.equals("HighScore")) {
                screenState = Screen.SCREEN_HIGH_SCORE;
            }
            else if (cmdStr.equals("Help")) {
                screenState = Screen.SCREEN_HELP;
            }
            else if (cmdStr.equals("SinglePlayer")) {
                // Both SinglePlayer and MultiPlayers open character selection on the controller.
                screenState = Screen.SCREEN_CHARACTER;
            }
            else if (cmdStr.equals("MultiPlayers")) {
                screenState = Screen.SCREEN_CHARACTER;
            }
            else if (cmdStr.equals("Role1")) {
                // change role index
                roleIndex = 0;
            }
            else if (cmdStr.equals("Role2")) {
                // change role index
                roleIndex = 1;
            }
            else if (cmdStr.equals("Wait")) {
                // Role1 and Role2 above change only roleIndex, which picks the monster sprite; the
                // host sends them in reply to the request made by a tap in updateCharacter.
                screenState = Screen.SCREEN_WAIT;
            }
            else if (cmdStr.equals("Game")) {
                screenState = Screen.SCREEN_GAME;
            }
            else if (cmdStr.equals("GameOver")) {
                screenState = Screen.SCREEN_GAME_OVER;
            }
            else if (cmdStr.equals("GameScore")) {
                // turn screen to GameScore
                randomObjType = -1;
                // Clearing the overlay here keeps a random object left over from the last round
                // from showing or being tapped in the next game.
                screenState = Screen.SCREEN_GAME_SCORE;
            }
            else if (cmdStr.equals("GamePause")) {
                screenState = Screen.SCREEN_GAME_PAUSE;
            }
            else if (cmdStr.equals("SoundOn")) {
                soundEnabled = true;
            }
            else if (cmdStr.equals("SoundOff")) {
                soundEnabled = false;
            }
            else if (cmdStr.equals("MusicOn")) {
                musicEnabled = true;
            }
            else if (cmdStr.equals("MusicOff")) {
                musicEnabled = false;
            }
            else if (cmdStr.equals("clientExit")) {
                // Closes the activity and then drops the link; nothing else in this frame depends
                // on the link afterwards.
                BiggiFiJump.mBFJump.finish();
                game.slave.disconnect();
            }
            else if (cmdStr.equals("random0")) { // change the screen when host freezes the screen
                // Each random message buzzes for 100 ms and sets the overlay type; the overlay
                // stays until it is tapped in updateGame or GameScore arrives.
                BiggiFiJump.vibrator.vibrate(100);
                randomObjType = RandomObject.RANDOM_TYPE_ICE;
            }
            else if (cmdStr.equals("random1")) { // change the screen when host makes screen -fog
                BiggiFiJump.vibrator.vibrate(100);
                randomObjType = RandomObject.RANDOM_TYPE_FOG;
            }
            else if (cmdStr.equals("random2")) { // change the screen when host blurs the screen
                BiggiFiJump.vibrator.vibrate(100);
                randomObjType = RandomObject.RANDOM_TYPE_BLURRED;
            }
            else if (cmdStr.equals("random3")) { // get invincible
                BiggiFiJump.vibrator.vibrate(100);
                randomObjType = RandomObject.RANDOM_TYPE_INVINCIBLE;
            }
        }

        // Runs even in frames with no new message, so touches are handled on whatever screen the
        // host last reported.
        switch (screenState) {
            case Screen.SCREEN_MAINMENU:
                updateMainmenu();
                break;
            case Screen.SCREEN_SETTING:
                updateSetting();
                break;
            case Screen.SCREEN_HIGH_SCORE:
                updateHighScroe();
                break;
            case Screen.SCREEN_HELP:
                updateHelp();
                break;
            case Screen.SCREEN_CHARACTER:
                updateCharacter();
                break;
            case Screen.SCREEN_GAME:
                updateGame();
                break;
            case Screen.SCREEN_GAME_SCORE:
                updateGameScore();
                break;
            case Screen.SCREEN_GAME_PAUSE:
                updateGamePause();
                break;
            case Screen.SCREEN_GAME_OVER:
                updateGameOver();
                break;
            // The wait screen accepts no input.
            case Screen.SCREEN_WAIT:
                break;
            // Also reached with -1 while the first state reply is still pending, so that case is
            // logged every frame until it arrives.
            default:
                Log.d(TAG, "unknown screen state:" + screenState);
        }
	}

    private void updateMainmenu() {
        // Each handler first copies the current state into game.screenState every frame, so other
        // code reading the game sees the controller's view.
        game.screenState = Screen.SCREEN_MAINMENU;

        if(Gdx.input.justTouched()) {
            // Gdx reports touches in pixels with y pointing down; unproject turns them into the
            // camera space the rectangles use.
            guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

            // go to settings
			if(OverlapTester.pointInRectangle(settingBounds, touchPoint.x, touchPoint.y)) {
                // Only a request: the settings buttons appear after the host answers with
                // "Settings".
                game.slave.sendCmdStr("Settings");
				return;
			}

            // go to SinglePlayer
			if(OverlapTester.pointInRectangle(spBounds, touchPoint.x, touchPoint.y)) {
                game.slave.sendCmdStr("SinglePlayer");
                return;
			}

            // go to MultiPlayers
			if(OverlapTester.pointInRectangle(mpBounds, touchPoint.x, touchPoint.y)) {
                game.slave.sendCmdStr("MultiPlayers");
				return;
			}
        }
    }

    private void updateSetting() {
        game.screenState = Screen.SCREEN_SETTING;

        if(Gdx.input.justTouched()) {
            guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

            // back to main menu
            if(OverlapTester.pointInRectangle(backBounds, touchPoint.x, touchPoint.y)) {
                game.slave.sendCmdStr("Back");
                return;
            }

            // sound control
            if(OverlapTester.pointInRectangle(soundBounds, touchPoint.x, touchPoint.y)) {
                game.slave.sendCmdStr("Sound");
                // Flipped locally right away so the icon changes without waiting; a later SoundOn
                // or SoundOff from the host overrides it.
                soundEnabled = !soundEnabled;
                return;
            }

            // music control
            if(OverlapTester.pointInRectangle(musicBounds, touchPoint.x, touchPoint.y)) {
                game.slave.sendCmdStr("Music");
                musicEnabled = !musicEnabled;
                return;
            }

            // go to High Score
            if(OverlapTester.pointInRectangle(scoreBounds, touchPoint.x, touchPoint.y)) {
                game.slave.sendCmdStr("HighScore");
                return;
            }

            // go to help
            if(OverlapTester.pointInRectangle(helpBounds, touchPoint.x, touchPoint.y)) {
                game.slave.sendCmdStr("Help");
                return;
            }
        }
    }

    private void updateHighScroe() {
        game.screenState = Screen.SCREEN_HIGH_SCORE;

        if(Gdx.input.justTouched()) {
            guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

            // back to settings
            if(OverlapTester.pointInRectangle(highScoreBackBounds, touchPoint.x, touchPoint.y)) {
                game.slave.sendCmdStr("Back");
                return;
            }
        }
    }

    private void updateHelp() {
        game.screenState = Screen.SCREEN_HELP;

        if(Gdx.input.justTouched()) {
            guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

            // go to help2
            if(OverlapTester.pointInRectangle(forwardBounds, touchPoint.x, touchPoint.y)) {
                game.slave.sendCmdStr("Forward");
                return;
            }
        }
    }

    private void updateCharacter() {
        game.screenState = Screen.SCREEN_CHARACTER;

        if(Gdx.input.justTouched()) {
            guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

            // Back and Go react only for player 0; other players can only change their role.
            if (id == 0 && OverlapTester.pointInRectangle(backBounds, touchPoint.x, touchPoint.y)) {
                game.slave.sendCmdStr("Back");
                return;
            }

            if(id == 0 && OverlapTester.pointInRectangle(goBounds, touchPoint.x, touchPoint.y)) {
                game.slave.sendCmdStr("Go");
                return;
            }

            // Asks for the other role without changing roleIndex: with roleIndex 0 it sends
            // "Role2", and only when the host echoes "Role2" does update set roleIndex to 1 and
            // the second sprite appear.
            if(OverlapTester.pointInRectangle(characterBounds, touchPoint.x, touchPoint.y)) {
                switch (roleIndex) {
                    case 0:
                        game.slave.sendCmdStr("Role2");
                        break;
                    case 1:
                        game.slave.sendCmdStr("Role1");
                        break;
                    default:
                        break;
                }
                return;
            }
        }
    }

    private void updateGame() {
        game.screenState = Screen.SCREEN_GAME;

        // process back button
        if (game.BackClicked) {

            // The flag is set elsewhere; it is cleared at the end of this block so one press is
            // handled once.
            Log.i(TAG, "click back button");

            // Player 0 asks the host to pause; any other player leaves the game by closing the
            // activity and disconnecting.
            if (id == 0)  {
                game.slave.sendCmdStr("Pause");
            } else {
                BiggiFiJump.mBFJump.finish();
                game.slave.disconnect();
            }

            game.BackClicked = false;
        }

        // A tap that hits pause or the random band returns early, so that frame sends no
        // accelerometer sample; every other frame in play sends one.
        if(Gdx.input.justTouched()) {
            guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

            // check pause button
            if (id == 0 && OverlapTester.pointInRectangle(pauseBounds, touchPoint.x, touchPoint.y)) {
                game.slave.sendCmdStr("Pause");
                return;
            }

            // check random object
            if (OverlapTester.pointInRectangle(randomObjBounds, touchPoint.x, touchPoint.y)) {

                // check if there is a random object on screen
                if (randomObjType == -1) {
                    return;
                }

                // The invincible item is claimed with its own command; ice, fog and blur are all
                // cleared with "Shoot".
                if (randomObjType == RandomObject.RANDOM_TYPE_INVINCIBLE) {
                    game.slave.sendCmdStr("Invincible");
                } else {
                    game.slave.sendCmdStr("Shoot");
                }

                // Cleared at once so a second tap sends nothing until the host announces another
                // random object.
                randomObjType = -1;

                return;
            }
        }

        // send accelerometer to control role movement
        game.slave.sendAccel(Gdx.input.getAccelerometerX(),
                Gdx.input.getAccelerometerY(),
                Gdx.input.getAccelerometerZ());
    }

    private void updateGameScore() {
        game.screenState = Screen.SCREEN_GAME_SCORE;

        if(Gdx.input.justTouched()) {
            guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

            // Any tap on the score screen sends "Touch"; the touch position is not checked.
            game.slave.sendCmdStr("Touch");

            return;
        }
    }

    private void updateGamePause() {
        game.screenState = Screen.SCREEN_GAME_PAUSE;

        if(Gdx.input.justTouched()) {
            guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

            // resume game
            if(OverlapTester.pointInRectangle(resumeBounds, touchPoint.x, touchPoint.y)) {
                game.slave.sendCmdStr("Resume");
                return;
            }

            // restart game
            if(OverlapTester.pointInRectangle(restartBounds, touchPoint.x, touchPoint.y)) {
                game.slave.sendCmdStr("Restart");
                return;
            }

            // back to main menu
            if (OverlapTester.pointInRectangle(mainmenuBounds, touchPoint.x, touchPoint.y)) {
                game.slave.sendCmdStr("MainMenu");
                return;
            }
        }
    }

    private void updateGameOver() {
        game.screenState = Screen.SCREEN_GAME_OVER;

        if(Gdx.input.justTouched()) {
            guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

            // play again
            if(OverlapTester.pointInRectangle(playAgainBounds, touchPoint.x, touchPoint.y)) {
                game.slave.sendCmdStr("PlayAgain");
                return;
            }

            // back to main menu
            if (OverlapTester.pointInRectangle(mainmenuOverBounds, touchPoint.x, touchPoint.y)) {
                game.slave.sendCmdStr("MainMenu");
                return;
            }
        }
    }

	/**
	 * Draws one frame: the full-screen background, the player label, then the controls for
	 * screenState, all within one batch pass after the background.
	 */
	@Override
	public void present(float deltaTime) {
        Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        guiCam.update();

        // change the cam's matrix to spriteBatcher's
        batcher.setProjectionMatrix(guiCam.combined);

        // draw background images
        batcher.disableBlending();
        // The background is drawn with blending off in its own begin/end pass because it covers
        // the whole view; blending is turned back on so the buttons over it keep their
        // transparency.
        batcher.begin();
        batcher.draw(Assets.settingsBg, 0, 0, Screen.SCREEN_WIDTH, Screen.SCREEN_HEIGHT);
        batcher.end();
        batcher.enableBlending();

        batcher.begin();

        // No label appears while id is still -1 or for an index above 1.
        if (id == 0) {
            // The font scale is shared state, so every text draw here and in the present helpers
            // sets its own scale first.
            Assets.font.setScale(3);
            Assets.font.draw(batcher, "1 P", 600, 200);
        } else if (id == 1) {
            Assets.font.setScale(3);
            Assets.font.draw(batcher, "2 P", 600, 200);
        }

        // There is no default branch: an unknown state, including -1 before the host replies,
        // shows only the background and label.
        switch (screenState) {
            case Screen.SCREEN_MAINMENU:
                presentMainmenu();
                break;
            case Screen.SCREEN_SETTING:
                presentSetting();
                break;
            case Screen.SCREEN_HIGH_SCORE:
                presentHighScroe();
                break;
            case Screen.SCREEN_HELP:
                presentHelp();
                break;
            case Screen.SCREEN_CHARACTER:
                presentCharacter();
                break;
            case Screen.SCREEN_GAME:
                presentGame();
                break;
            case Screen.SCREEN_GAME_SCORE:
                presentGameScore();
                break;
            case Screen.SCREEN_GAME_PAUSE:
                presentGamePause();
                break;
            case Screen.SCREEN_GAME_OVER:
                presentGameOver();
                break;
            case Screen.SCREEN_WAIT:
                presentWait();
                break;
        }

        batcher.end();
	}

    private void presentMainmenu() {
        // Buttons are drawn at the same rectangles the update handlers test, so changing a
        // rectangle moves both the image and its tap area.
        batcher.draw(Assets.singlePlayerButton, spBounds.x, spBounds.y, spBounds.width, spBounds.height);
        batcher.draw(Assets.multiPlayersButton, mpBounds.x, mpBounds.y, mpBounds.width, mpBounds.height);
        batcher.draw(Assets.settingsButton, settingBounds.x, settingBounds.y, settingBounds.width, settingBounds.height);
    }

    private void presentSetting() {
        batcher.draw(Assets.backButton, backBounds.x, backBounds.y, backBounds.width, backBounds.height);
        // The icon follows the local flags, so it shows a tap at once, before the host confirms
        // it.
        batcher.draw(soundEnabled ? Assets.soundOnButton : Assets.soundOffButton, soundBounds.x, soundBounds.y,
                    soundBounds.width, soundBounds.height);
        batcher.draw(musicEnabled ? Assets.musicOnButton : Assets.musicOffButton, musicBounds.x, musicBounds.y, 
                    musicBounds.width, musicBounds.height);
        batcher.draw(Assets.scoreButton, scoreBounds.x, scoreBounds.y, scoreBounds.width, scoreBounds.height);
        batcher.draw(Assets.helpButton, helpBounds.x, helpBounds.y, helpBounds.width, helpBounds.height);
    }

    private void presentHighScroe() {
        batcher.draw(Assets.backButton, highScoreBackBounds.x, highScoreBackBounds.y, highScoreBackBounds.width, highScoreBackBounds.height);
    }

    private void presentHelp() {
        // A width of -250 from x 1000 mirrors the back image across x 750 to 1000, which is
        // exactly forwardBounds, turning it into a forward arrow.
        batcher.draw(Assets.backButton, 1000, forwardBounds.y, -250, forwardBounds.height);
    }

    private void presentCharacter() {

        // Back and Go are drawn only for player 0, matching the id checks in updateCharacter.
        if (id == 0) {
            batcher.draw(Assets.backButton, backBounds.x, backBounds.y, backBounds.width, backBounds.height);
        }

        // draw role background
        batcher.draw(Assets.characterBg, 675, 250, 280, 450);

        // draw role character
        batcher.draw(Assets.monsterNormal[roleIndex], characterBounds.x, characterBounds.y, characterBounds.width, characterBounds.height);

        // The character frame at (675, 250, 280, 450) and the sprite indexed by roleIndex above
        // are drawn for every player; roleIndex only ever holds 0 or 1.
        if (id == 0) {
            batcher.draw(Assets.goButton, goBounds.x, goBounds.y, goBounds.width, goBounds.height);
        }
    }

    private void presentGame() {
        // Only player 0 sees the pause button, matching the id check in updateGame.
        if (id == 0) {
            batcher.draw(Assets.pause, pauseBounds.x, pauseBounds.y, pauseBounds.width, pauseBounds.height);
        }

        // present random object
        switch (randomObjType) {
            // Each random type draws its image in the same 300 by 300 square near the centre; -1
            // draws nothing.
            case RandomObject.RANDOM_TYPE_ICE:
                // draw ice above
                batcher.draw(Assets.ice, 650, 300, 300, 300);
                break;
            case RandomObject.RANDOM_TYPE_FOG:
                // draw fog screen
                batcher.draw(Assets.fog, 650, 300, 300, 300);
                break;
            case RandomObject.RANDOM_TYPE_BLURRED:
                // draw blurred screen
                batcher.draw(Assets.blurred, 650, 300, 300, 300);
                break;
            case RandomObject.RANDOM_TYPE_INVINCIBLE:
                // draw invincible
                batcher.draw(Assets.invincible, 650, 300, 300, 300);
                break;
            default:
                break;
        }

    }

    private void presentGameScore() {
        Assets.font.setScale(1);
        // Plain text only; updateGameScore accepts a tap anywhere on the screen.
        Assets.font.draw(batcher, "Touch me", 700, 500);
    }

    private void presentGamePause() {
        batcher.draw(Assets.resumeButton, resumeBounds.x, resumeBounds.y,
                resumeBounds.width, resumeBounds.height);
        batcher.draw(Assets.restartButton, restartBounds.x, restartBounds.y,
                restartBounds.width, restartBounds.height);
        batcher.draw(Assets.mainmenuButton, mainmenuBounds.x, mainmenuBounds.y,
                mainmenuBounds.width, mainmenuBounds.height);
    }

    private void presentGameOver() {
        batcher.draw(Assets.mainmenuButton, mainmenuOverBounds.x, mainmenuOverBounds.y, mainmenuOverBounds.width, mainmenuOverBounds.height);
        batcher.draw(Assets.playAgainButton, playAgainBounds.x, playAgainBounds.y, playAgainBounds.width, playAgainBounds.height);
    }

    private void presentWait() {
        // Player 1 is told the menus belong to the first player; any other id, such as 2, gets the
        // message that only two players are supported.
        if (id == 1) {
            Assets.font.setScale(1);
            Assets.font.draw(batcher, "Only 1P can select menu...", 400, 500);
        }
        else {
            Assets.font.setScale(1);
            Assets.font.draw(batcher, "This game only supports two players.", 250, 500);
        }
    }

	/**
	 * The lifecycle hooks are empty; the shared batch and font live outside this screen.
	 */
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
