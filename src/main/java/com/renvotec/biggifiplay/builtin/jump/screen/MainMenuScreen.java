/*
 * Main menu with buttons for single player, multiplayer and settings, plus a timed hint. Touches
 * are mapped into camera units and tested against the three rectangles. In TV-host mode,
 * "Settings", "SinglePlayer" and "MultiPlayers" strings taken from game.cmdStr pick the same
 * targets and are relayed through game.host. The constructor starts the music when it is enabled
 * and hides ads, and each touch that leaves the menu turns ads back on. hitFlag links update and
 * present: update starts it, and present counts it up until the hint is hidden.
 */
package com.renvotec.biggifiplay.builtin.jump.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Logger;
import com.renvotec.biggifiplay.builtin.jump.Assets;
import com.renvotec.biggifiplay.builtin.jump.Game;
import com.renvotec.biggifiplay.builtin.jump.Settings;
import com.renvotec.biggifiplay.builtin.jump.util.OverlapTester;

public class MainMenuScreen extends Screen {
    private String cmdStr;
    Logger logger = new Logger("MainMenuScreen");
    /**
     * 0 means no hint; any positive value means the multiplayer hint is drawn, and the value
     * counts the frames it has been shown.
     */
    private int hitFlag = 0;
    OrthographicCamera guiCam;
    SpriteBatch batcher;
    Rectangle singlePlayerBounds;
    Rectangle multiPlayersBounds;
    Rectangle settingsBounds;
    Vector3 touchPoint;

    public MainMenuScreen(Game game) {
        super(game);
        guiCam = new OrthographicCamera(Screen.SCREEN_WIDTH, Screen.SCREEN_HEIGHT);
        guiCam.position.set(800, 450, 0);
        batcher = game.batch;
        // Button areas in camera units; present draws each image into the same rectangle, so the
        // drawn and touchable areas match.
        singlePlayerBounds = new Rectangle(1200, 350, 350, 120);
        multiPlayersBounds = new Rectangle(1200, 200, 350, 120);
        settingsBounds = new Rectangle(40, 40, 200, 200);
        touchPoint = new Vector3();
        //Audio
        if (Settings.musicEnabled) {
            Assets.music.play();
        }
        game.screenState = Screen.SCREEN_MAINMENU;
        // Ads stay hidden while the menu is up; every touch exit below re-enables them before
        // changing screen.
        game.adsCtrl.showAds(false);
    }

    @Override
    public void update(float deltaTime) {
        if (Gdx.input.justTouched()) {
            guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

            if (OverlapTester.pointInRectangle(singlePlayerBounds, touchPoint.x, touchPoint.y)) {
                Assets.playSound(Assets.clickSound);
                // Single player fixes playerNum at 1 before the character screen opens.
                game.playerNum = 1;
                game.adsCtrl.showAds(true);
                game.setScreen(new SingleCharacterScreen(game));
                return;
            }
            if (OverlapTester.pointInRectangle(multiPlayersBounds, touchPoint.x, touchPoint.y)) {
                Assets.playSound(Assets.clickSound);
                // In local mode multiplayer only shows the hint; a repeated tap resets the count
                // to 1 and restarts the hint's time.
                if (game.mode == Game.GAME_LOCAL) {
                    // start showing the "not available" hint
                    hitFlag = 1;
                } else {
                    game.adsCtrl.showAds(true);
                    game.setScreen(new MultiCharactersScreen(game));
                }
                return;
            }
            if (OverlapTester.pointInRectangle(settingsBounds, touchPoint.x, touchPoint.y)) {
                Assets.playSound(Assets.clickSound);
                game.adsCtrl.showAds(true);
                game.setScreen(new SettingScreen(game));
                return;
            }
        }

        if(game.mode == Game.GAME_TV_HOST) {
            if (game.cmdStr != null) {
                cmdStr = game.cmdStr;
                // Consumes the command so it acts only once; unknown strings are dropped.
                game.cmdStr = null;
                if (cmdStr.equals("Settings")) {
                    Assets.playSound(Assets.clickSound);
                    game.host.sendCmdStr(0, "Settings");
                    game.setScreen(new SettingScreen(game));
                } else if (cmdStr.equals("SinglePlayer")) {
                    Assets.playSound(Assets.clickSound);
                    game.playerNum = 1;
                    game.host.sendCmdStr(0, "SinglePlayer");
                    game.setScreen(new SingleCharacterScreen(game));
                } else if (cmdStr.equals("MultiPlayers")) {
                    Assets.playSound(Assets.clickSound);
                    // Both indices 0 and 1 of game.host get "MultiPlayers", while the other
                    // commands go only to index 0.
                    for(int i = 0;i < 2;i++)
                    game.host.sendCmdStr(i, "MultiPlayers");
                    game.setScreen(new MultiCharactersScreen(game));
                }
                return;
            }
        }
    }

    @Override
    public void present(float deltaTime) {
        GLCommon gl = Gdx.gl;
        gl.glClearColor(1, 0, 0, 1);
        gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        guiCam.update();
        batcher.setProjectionMatrix(guiCam.combined);
        batcher.disableBlending();
        batcher.begin();
        batcher.draw(Assets.mainMenuBg, 0, 0, Screen.SCREEN_WIDTH, Screen.SCREEN_HEIGHT);
        batcher.end();

        batcher.enableBlending();
        batcher.begin();
        batcher.draw(Assets.singlePlayerButton, singlePlayerBounds.x, singlePlayerBounds.y, singlePlayerBounds.width, singlePlayerBounds.height);
        batcher.draw(Assets.multiPlayersButton, multiPlayersBounds.x, multiPlayersBounds.y, multiPlayersBounds.width, multiPlayersBounds.height);
        batcher.draw(Assets.settingsButton, settingsBounds.x, settingsBounds.y, settingsBounds.width, settingsBounds.height);

        // hint stays on screen for about 100 frames
        if(hitFlag > 0) {
            Assets.font.setScale(0.6f);
            Assets.font.draw(batcher, "This mode is only available in BiggiFi Play Host and Client mode", 150f, 100f);
            // Counts the frames shown: a tap sets 1, the hint draws at values 1 to 99, and
            // reaching 100 resets to 0, so the hint shows for 99 frames.
            hitFlag++;
            if(hitFlag == 100)
                hitFlag = 0;
        }

        batcher.end();

    }

    @Override
    public void pause() {
        // Settings are written whenever the app pauses on this screen.
        Settings.save();
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    }
}
