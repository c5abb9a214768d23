/*
 * Shows the second help page, which says that 200 energy points make the character fly and how
 * many points each of three pickups adds, then moves on to HelpScreen3. Either of two inputs
 * advances it: a touch inside forwardBounds, or, when the game runs as TV host, a "Forward" string
 * left in game.cmdStr. update reads the input and swaps screens. present redraws the whole page
 * from Assets each frame, using the shared game.batch and Assets.font.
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
import com.renvotec.biggifiplay.builtin.jump.util.OverlapTester;

public class HelpScreen2 extends Screen {
    private String cmdStr;

    OrthographicCamera guiCam;
    /**
     * The touch area spans x 1300 to 1550 and y 50 to 150 in camera units. present draws the
     * mirrored arrow starting at x 1550 with width -250, so the image covers exactly this span.
     */
    Rectangle forwardBounds;
    Vector3 touchPoint;
    SpriteBatch batcher;

    public HelpScreen2(Game game) {
        super(game);
        guiCam = new OrthographicCamera(Screen.SCREEN_WIDTH, Screen.SCREEN_HEIGHT);
        guiCam.position.set(800, 450, 0);
        forwardBounds = new Rectangle(1300, 50, 250,100);
        touchPoint = new Vector3();
        batcher = game.batch;
        game.screenState = Screen.SCREEN_HELP;
    }

    @Override
    public void update(float deltaTime) {
        if (Gdx.input.justTouched()) {
            // Converts the window touch position, whose y grows downward, into camera world units
            // so it can be tested against forwardBounds.
            guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            if (OverlapTester.pointInRectangle(forwardBounds, touchPoint.x, touchPoint.y)) {
                Assets.playSound(Assets.clickSound);
                game.setScreen(new HelpScreen3(game));
                // Returning ends this frame's update, so the command branch below cannot act on a
                // screen that has already been replaced.
                return;
            }
        }

        if(game.mode == Game.GAME_TV_HOST) {
            if (game.cmdStr != null) {
                cmdStr = game.cmdStr;
                // Clearing the shared field consumes the command, so each one is handled only
                // once. A command other than "Forward" is also dropped by the return below.
                game.cmdStr = null;

                if (cmdStr.equals("Forward")) {
                    Assets.playSound(Assets.clickSound);
                    game.setScreen(new HelpScreen3(game));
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
        Assets.font.setScale(0.8f);
        Assets.font.draw(batcher, "Collecting 200 energy points makes character FLY!", 50f, 700f);
        batcher.draw(Assets.hamHelp, 500, 450, 100, 100);
        batcher.draw(Assets.pitayaHelp, 500, 300, 100, 100);
        batcher.draw(Assets.durianHelp, 500, 150, 100, 100);

        Assets.font.setScale(0.6f);
        Assets.font.draw(batcher, "Add 20 points", 700f, 550f);
        Assets.font.draw(batcher, "Add 10 points", 700f, 400f);
        Assets.font.draw(batcher, "Add  5 points", 700f, 250f);

        // negative width mirrors the back button so it points forward
        batcher.draw(Assets.backButton, 1550, forwardBounds.y, -forwardBounds.width, forwardBounds.height);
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
