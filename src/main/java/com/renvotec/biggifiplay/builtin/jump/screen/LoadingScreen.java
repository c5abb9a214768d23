/*
 * Shows "Loading..." on black while swapping asset sets between the menu and the game.
 * game.loadingScreen picks the direction. Toward the menu, it frees the game assets, loads the
 * menu ones and opens HelpScreen1 on a first run or MainMenuScreen otherwise. Toward the game, it
 * frees the menu assets, loads the game ones and opens GameScreen.
 */
package com.renvotec.biggifiplay.builtin.jump.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.renvotec.biggifiplay.builtin.jump.Assets;
import com.renvotec.biggifiplay.builtin.jump.Game;
import com.renvotec.biggifiplay.builtin.jump.Settings;

public class LoadingScreen extends Screen {
    /**
     * Counts update calls; the swap runs only when the count equals 1, so at most once per
     * instance.
     */
    private int ready = 0;

    OrthographicCamera guiCam;
    SpriteBatch batcher;

    public LoadingScreen(Game game) {
        super(game);
        guiCam = new OrthographicCamera(Screen.SCREEN_WIDTH, Screen.SCREEN_HEIGHT);
        guiCam.position.set(800, 450, 0);
        batcher = game.batch;
        ready = 0;
    }

    @Override
    public void update(float deltaTime) {
        // assets are swapped on the second frame, so "Loading..." is drawn once first
        if (ready == 1) {
            if (game.loadingScreen == Game.GAME_LOAD_MENU_SCREEN) {
                // The old assets are disposed before the new set loads, so both sets are not held
                // at once.
                Assets.disposeGameScreen();
                Assets.loadMenuScreen1();
                if (Settings.firstRun) {
                    game.setScreen(new HelpScreen1(game));
                } else {
                    game.setScreen(new MainMenuScreen(game));
                }
            } else if (game.loadingScreen == Game.GAME_LOAD_GAME_SCREEN) {
                Assets.disposeMenuScreen1();
                Assets.loadGameScreen();
                game.setScreen(new GameScreen(game));
            }
        }
        ready++;
    }

    @Override
    public void present(float deltaTime) {
        GLCommon gl = Gdx.gl;
        // Clears to black; only the text is drawn on top, with blending for the glyph edges.
        gl.glClearColor(0, 0, 0, 1);
        gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        guiCam.update();
        batcher.setProjectionMatrix(guiCam.combined);

        batcher.enableBlending();
        batcher.begin();
        Assets.font.setScale(1.0f);
        Assets.font.draw(batcher, "Loading...", 600, 500);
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
