/*
 * Shows the last help page, which lists the multiplayer-only pickups and their effects, and leaves
 * the help sequence for MainMenuScreen. A touch inside forwardBounds or, in TV-host mode, a
 * "Forward" string in game.cmdStr ends the page. Both paths set Settings.firstRun to false and
 * save it before switching, and the host path also sends "MainMenu" through game.host.
 * LoadingScreen reads Settings.firstRun to decide whether to open HelpScreen1, so the help pages
 * come back only while the saved flag stays true.
 */
package com.renvotec.biggifiplay.builtin.jump.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.renvotec.biggifiplay.builtin.jump.Assets;
import com.renvotec.biggifiplay.builtin.jump.Game;
import com.renvotec.biggifiplay.builtin.jump.Settings;
import com.renvotec.biggifiplay.builtin.jump.util.OverlapTester;

public class HelpScreen3 extends Screen {
    private String cmdStr;

    OrthographicCamera guiCam;
    /**
     * Same rectangle as on HelpScreen2, so the button stays in one place across the pages; here it
     * is drawn unmirrored as the main-menu button.
     */
    Rectangle forwardBounds;
    Vector3 touchPoint;
    SpriteBatch batcher;

    public HelpScreen3(Game game) {
        super(game);
        guiCam = new OrthographicCamera(Screen.SCREEN_WIDTH, Screen.SCREEN_HEIGHT);
        guiCam.position.set(800, 450, 0);
        forwardBounds = new Rectangle(1300, 50, 250, 100);
        touchPoint = new Vector3();
        batcher = game.batch;
        game.screenState = Screen.SCREEN_HELP;
    }

    @Override
    public void update(float deltaTime) {
        if (Gdx.input.justTouched()) {
            // Maps the window touch into camera units, flipping y, before the rectangle test.
            guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            if (OverlapTester.pointInRectangle(forwardBounds, touchPoint.x, touchPoint.y)) {
                Assets.playSound(Assets.clickSound);
                // The flag is cleared first so that saveFirstRun stores false.
                Settings.firstRun = false;
                Settings.saveFirstRun();
                game.setScreen(new MainMenuScreen(game));
                return;
            }
        }

        if(game.mode == Game.GAME_TV_HOST) {
            if (game.cmdStr != null) {
                cmdStr = game.cmdStr;
                // Consumes the shared command; anything other than "Forward" is discarded without
                // action.
                game.cmdStr = null;
                if (cmdStr.equals("Forward")) {
                    Assets.playSound(Assets.clickSound);
                    // Tells connection 0 of game.host which screen comes next, before this side
                    // switches.
                    game.host.sendCmdStr(0, "MainMenu");
                    Settings.firstRun = false;
                    Settings.saveFirstRun();
                    game.setScreen(new MainMenuScreen(game));
                }
                return;
            }
        }

    }

    @Override
    public void present(float deltaTime) {
        GLCommon gl = Gdx.gl;
        gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        guiCam.update();
        batcher.setProjectionMatrix(guiCam.combined);
        batcher.disableBlending();
        batcher.begin();
        batcher.draw(Assets.settingsBg, 0, 0, Screen.SCREEN_WIDTH, Screen.SCREEN_HEIGHT);
        batcher.end();

        batcher.enableBlending();
        batcher.begin();
        // Assets.font is shared by all screens, so its scale is set here rather than assumed from
        // the last page drawn.
        Assets.font.setScale(0.8f);
        Assets.font.draw(batcher, "Only available in Multiplayer mode. More FUN!", 150f, 700f);

        batcher.draw(Assets.random, 200, 500, 70, 70);
        batcher.draw(Assets.invincible, 200, 400, 70, 70);
        batcher.draw(Assets.ice, 200, 300, 70, 70);
        batcher.draw(Assets.fog, 200, 200, 70, 70);
        batcher.draw(Assets.blurred, 200, 100, 70, 70);

        Assets.font.setScale(0.6f);
        Assets.font.draw(batcher, "Hit it to randomly generate one effect below", 400f, 570f);
        Assets.font.draw(batcher, "The client will vibrate", 400f, 530f);
        Assets.font.draw(batcher, "Enter to self-protected mode immune to any attacks", 400f, 450f);
        Assets.font.draw(batcher, "Freeze the other player", 400f, 350f);
        Assets.font.draw(batcher, "Hide the other player's screen", 400f, 250f);
        Assets.font.draw(batcher, "Reverse the other player's direction", 400f, 150f);


        batcher.draw(Assets.mainmenuButton, forwardBounds.x, forwardBounds.y, forwardBounds.width, forwardBounds.height);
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
