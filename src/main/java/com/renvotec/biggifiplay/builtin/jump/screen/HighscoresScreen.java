/*
 * Shows the top five scores from Settings.highscores, with a back button that returns to
 * SettingScreen. The constructor builds the five lines once and works out a shared left edge from
 * the widest one; present only draws them. In TV-host mode, a "Back" string in game.cmdStr does
 * the same as the button and also sends "Settings" through game.host.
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

public class HighscoresScreen extends Screen {
    private String cmdStr;

    /**
     * Holds the widest score line's width while the constructor measures, then the left x used for
     * all five lines.
     */
    float xOffset = 0;
    OrthographicCamera guiCam;
    Rectangle backBounds;
    Vector3 touchPoint;
    SpriteBatch batcher;
    String[] highScores;

    public HighscoresScreen(Game game) {
        super(game);

        guiCam = new OrthographicCamera(Screen.SCREEN_WIDTH, Screen.SCREEN_HEIGHT);
        guiCam.position.set(800, 450, 0);
        backBounds = new Rectangle(50 , 50, 250, 100);
        touchPoint = new Vector3();
        batcher = game.batch;

        // Reads indices 0 to 4, so Settings.highscores needs at least five entries; the labels run
        // from "1." to "5.".
        highScores = new String[5];
        for (int i = 0; i < 5; i++) {
            highScores[i] = (i + 1) + ". " + Settings.highscores[i];
            xOffset = Math.max(Assets.font.getBounds(highScores[i]).width, xOffset);
        }
        // Centres the widest line on x 600. For example, a widest width of 300 and a space width
        // of 20 give 600 - 150 + 10 = 460, and present adds 200 more, so the lines are drawn at x
        // 660.
        xOffset = 600f - xOffset / 2 + Assets.font.getSpaceWidth() / 2;

        game.screenState = Screen.SCREEN_HIGH_SCORE;
    }

    @Override
    public void update(float deltaTime) {
        if (Gdx.input.justTouched()) {
            guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            if (OverlapTester.pointInRectangle(backBounds, touchPoint.x, touchPoint.y)) {
                Assets.playSound(Assets.clickSound);
                game.setScreen(new SettingScreen(game));
                return;
            }
        }

        if(game.mode == Game.GAME_TV_HOST) {
            if (game.cmdStr != null) {
                cmdStr = game.cmdStr;
                // Consumes the command; only "Back" acts on it.
                game.cmdStr = null;
                if (cmdStr.equals("Back")) {
                    Assets.playSound(Assets.clickSound);
                    game.host.sendCmdStr(0, "Settings");
                    game.setScreen(new SettingScreen(game));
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
        Assets.font.setScale(1.0f);
        Assets.font.draw(batcher, "High Scores", 600, 760);
        float y = 300;
        // Drawn bottom-up: rank 5 sits at y 300 and each higher rank one line height above it, so
        // with a line height of 50, rank 1 lands at y 500.
        for (int i = 4; i >= 0; i--) {
            Assets.font.draw(batcher, highScores[i], xOffset + 200, y);
            y += Assets.font.getLineHeight();
        }

        batcher.draw(Assets.backButton, backBounds.x, backBounds.y, backBounds.width, backBounds.height);
        batcher.end();

    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void dispose() {
    }
}
