/*
 * Shows the first help page of the jump game, drawing the rules as text over the settings
 * background with a forward arrow. It moves on to HelpScreen2 either when the arrow is tapped or
 * when, in TV-host mode, the command "Forward" is waiting in game.cmdStr. A tap is checked before
 * the pending command each frame, and a tap that switches screens returns before the command is
 * read.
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
import com.renvotec.biggifiplay.builtin.jump.util.OverlapTester;

public class HelpScreen1 extends Screen {
    private String cmdStr;

    /**
     * Centred at (800, 450) in the constructor, so the forward rectangle and text positions are in
     * the same camera space as the other screens.
     */
    OrthographicCamera guiCam = new OrthographicCamera(Screen.SCREEN_WIDTH, Screen.SCREEN_HEIGHT);
	Rectangle forwardBounds;
	Vector3 touchPoint;
	SpriteBatch batcher;

	public HelpScreen1(Game game) {
		super(game);
		 
		guiCam.position.set(800, 450, 0);
		// Spans x 1300 to 1550 and y 50 to 150; present mirrors the back image into exactly this
		// area.
		forwardBounds = new Rectangle(1300, 50, 250, 100);
		touchPoint = new Vector3();
		batcher = game.batch;

        // Set once here, not every frame, so the game reports the help screen while this page is
        // shown.
        game.screenState = Screen.SCREEN_HELP;
}

	@Override
	public void update(float deltaTime) {
        if(Gdx.input.justTouched()) {
            guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

            // go to help2
            if(OverlapTester.pointInRectangle(forwardBounds, touchPoint.x, touchPoint.y)) {
                Assets.playSound(Assets.clickSound);
                game.setScreen(new HelpScreen2(game));
                return;
            }
        }

        // Only used when the game runs as TV host; the pending command is taken and cleared, so
        // each string is handled once and any string other than "Forward" is dropped.
        if (game.mode == Game.GAME_TV_HOST && game.cmdStr != null) {

            cmdStr = game.cmdStr;
            game.cmdStr = null;

            if(cmdStr.equals("Forward")) {
                Assets.playSound(Assets.clickSound);
                game.setScreen(new HelpScreen2(game));
            }
        }
	}

	@Override
	public void present(float deltaTime) {
        Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        guiCam.update();

        // change the cam's matrix to spriteBatcher's
        batcher.setProjectionMatrix(guiCam.combined);

        // draw background images
        batcher.disableBlending();
        batcher.begin();
        batcher.draw(Assets.settingsBg, 0, 0, Screen.SCREEN_WIDTH, Screen.SCREEN_HEIGHT);
        batcher.end();
        batcher.enableBlending();

        batcher.begin();

        //Present help
        Assets.font.setScale(0.8f);
        Assets.font.draw(batcher, "Single Player", 300, 700);
        Assets.font.setScale(0.6f);
        Assets.font.draw(batcher, "3 life lines, no end point", 400, 600);
        Assets.font.draw(batcher, "Try to jump as high as possible", 400, 530);
        Assets.font.setScale(0.9f);
        Assets.font.draw(batcher, "Multiple Players", 300, 430);
        Assets.font.setScale(0.6f);
        Assets.font.draw(batcher, "Unlimited life lines", 400, 330);
        Assets.font.draw(batcher, "The one who first reaches end point WINs", 400, 260);

        // Drawn from x 1550 with width -250, so the back image is flipped across x 1300 to 1550
        // and points forward.
        batcher.draw(Assets.backButton, 1550, forwardBounds.y, -250, forwardBounds.height);

        batcher.end();
	}

	/**
	 * Nothing to pause or free here; the batch and font belong to the game and Assets.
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
