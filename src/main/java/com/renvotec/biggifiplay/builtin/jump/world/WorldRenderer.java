package com.renvotec.biggifiplay.builtin.jump.world;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.renvotec.biggifiplay.builtin.jump.Assets;
import com.renvotec.biggifiplay.builtin.jump.object.Bear;
import com.renvotec.biggifiplay.builtin.jump.object.Bob;
import com.renvotec.biggifiplay.builtin.jump.object.Dragon;
import com.renvotec.biggifiplay.builtin.jump.object.Durian;
import com.renvotec.biggifiplay.builtin.jump.object.GameObject;
import com.renvotec.biggifiplay.builtin.jump.object.Ham;
import com.renvotec.biggifiplay.builtin.jump.object.Pitaya;
import com.renvotec.biggifiplay.builtin.jump.object.Platform;
import com.renvotec.biggifiplay.builtin.jump.object.RandomObject;

/**
 * Draws the World for one view, through its own camera that follows the view's Bob upwards. The
 * screen shows 16 x 9 world units. splitScreen 0 draws the whole width for bob 0; 1 and 2 draw the
 * left or right half for bob 0 or bob 1, with the world squeezed into that half the way WorldUpdate
 * maps bounds: x / 2 (+ 8 on the right), sizes halved, y kept. Bob's own position is already in the
 * view's coordinates.
 */
public class WorldRenderer {
	static final float FRUSTUM_WIDTH = 16;
	static final float FRUSTUM_HEIGHT = 9;

	private final SpriteBatch batch;
	private final World world;
	private final int splitScreen;
	private final int bobIndex;
	private final OrthographicCamera cam;
	/** How the world's x and sizes map into this view. */
	private final float scale;
	private final float offsetX;
	/** Index of this view's character in Assets.monsterUp and monsterDown. */
	private int roleIndex;

	public WorldRenderer(SpriteBatch batch, World world, int splitScreen) {
		this.batch = batch;
		this.world = world;
		this.splitScreen = splitScreen;
		bobIndex = splitScreen == World.WORLD_RIGHT ? 1 : 0;
		scale = splitScreen == World.WORLD_FULL ? 1 : 0.5f;
		offsetX = splitScreen == World.WORLD_RIGHT ? FRUSTUM_WIDTH / 2 : 0;
		cam = new OrthographicCamera(FRUSTUM_WIDTH, FRUSTUM_HEIGHT);
		cam.position.set(FRUSTUM_WIDTH / 2, FRUSTUM_HEIGHT / 2, 0);
	}

	/**
	 * Sets which character this view's Bob is drawn as. The other player's character is not drawn in
	 * this view.
	 */
	public void setRoleIndex(int roleIndex, int otherRoleIndex) {
		this.roleIndex = roleIndex;
	}

	public void render() {
		// The camera only moves up, as heightSoFar in WorldUpdate: Bob dies below its bottom edge.
		Bob bob = world.bob[bobIndex];
		if (bob.position.y > cam.position.y)
			cam.position.y = bob.position.y;
		cam.update();
		batch.setProjectionMatrix(cam.combined);
		renderBackground();
		renderObjects();
	}

	private void renderBackground() {
		batch.disableBlending();
		batch.begin();
		batch.draw(Assets.gameBg, offsetX, cam.position.y - FRUSTUM_HEIGHT / 2,
				FRUSTUM_WIDTH * scale, FRUSTUM_HEIGHT);
		batch.end();
	}

	private void renderObjects() {
		batch.enableBlending();
		batch.begin();
		renderSea();
		renderPlatforms();
		renderItems();
		renderBears();
		renderDragons();
		renderRandomObjects();
		renderCastle();
		renderBob();
		batch.end();
	}

	/** The sea lies at the bottom of the world, three layers back to front. */
	private void renderSea() {
		if (!visible(0))
			return;
		draw(Assets.sea3, 0, 0.6f, FRUSTUM_WIDTH, 1.2f);
		draw(Assets.sea2, 0, 0.3f, FRUSTUM_WIDTH, 1.2f);
		draw(Assets.sea1, 0, 0, FRUSTUM_WIDTH, 1.2f);
	}

	private void renderPlatforms() {
		for (Platform platform : world.platforms) {
			if (!visible(platform.position.y))
				continue;
			TextureRegion region;
			switch (platform.type) {
			case Platform.PLATFORM_TYPE_MOVING:
				region = Assets.movingPlatform;
				break;
			case Platform.PLATFORM_TYPE_PULVERIZING:
				if (platform.state == Platform.PLATFORM_STATE_PULVERIZING)
					region = Assets.pulverizedPlatformAnim.getKeyFrame(platform.stateTime, false);
				else
					region = Assets.pulverizedPlatform;
				break;
			case Platform.PLATFORM_TYPE_ELASTIC:
				if (platform.state == Platform.PLATFORM_STATE_BOUNCING)
					region = Assets.elasticPlatformAnim.getKeyFrame(platform.stateTime, false);
				else
					region = Assets.elasticPlatform;
				break;
			default:
				region = Assets.staticPlatform;
				break;
			}
			draw(region, platform.position.x - Platform.PLATFORM_WIDTH / 2,
					platform.position.y - Platform.PLATFORM_HEIGHT / 2,
					Platform.PLATFORM_WIDTH, Platform.PLATFORM_HEIGHT);
		}
	}

	private void renderItems() {
		for (Ham ham : world.hams)
			drawObject(Assets.ham, ham);
		for (Durian durian : world.durians)
			drawObject(Assets.durian, durian);
		for (Pitaya pitaya : world.pitayas)
			drawObject(Assets.pitaya, pitaya);
	}

	private void renderBears() {
		for (Bear bear : world.bears) {
			if (bear.state == Bear.BEAR_STATE_HIT)
				drawObject(Assets.bearAnim.getKeyFrame(bear.stateTime, false), bear);
			else
				drawObject(Assets.bear, bear);
		}
	}

	/**
	 * A dragon is drawn over the area WorldUpdate tests for its hits, which trails it: its bounds moved
	 * 1.5 units left when it flies right or 1.7 right when it flies left, less the 0.2 inset on each
	 * side. The image is mirrored when it flies left.
	 */
	private void renderDragons() {
		for (Dragon dragon : world.dragons) {
			if (!visible(dragon.position.y))
				continue;
			TextureRegion keyFrame = Assets.dragonAnim.getKeyFrame(dragon.stateTime, true);
			float y = dragon.bounds.y;
			if (dragon.velocity.x < 0) {
				float x = dragon.bounds.x + 1.7f - 0.2f;
				draw(keyFrame, x + Dragon.DRAGON_WIDTH, y, -Dragon.DRAGON_WIDTH, Dragon.DRAGON_HEIGHT);
			} else {
				float x = dragon.bounds.x - 1.5f - 0.2f;
				draw(keyFrame, x, y, Dragon.DRAGON_WIDTH, Dragon.DRAGON_HEIGHT);
			}
		}
	}

	/** Random objects only act in split screen, once per side: a side's taken ones are gone. */
	private void renderRandomObjects() {
		if (splitScreen == World.WORLD_FULL)
			return;
		for (RandomObject randomObject : world.randomObjects) {
			if (splitScreen == World.WORLD_LEFT && randomObject.leftHit || splitScreen == World.WORLD_RIGHT && randomObject.rightHit)
				continue;
			drawObject(Assets.random, randomObject);
		}
	}

	private void renderCastle() {
		if (world.castle != null)
			drawObject(Assets.castle, world.castle);
	}

	/**
	 * Bob goes up or down by his state and faces the way he moves. The effects on him: invincible,
	 * and the other player's ice (frozen) or blurred (reversed) while his shot lasts.
	 */
	private void renderBob() {
		Bob bob = world.bob[bobIndex];
		TextureRegion region = bob.state == Bob.BOB_STATE_JUMP ? Assets.monsterUp[roleIndex] : Assets.monsterDown[roleIndex];
		float side = bob.velocity.x < 0 ? -1 : 1;
		batch.draw(region, bob.position.x - side * Bob.BOB_WIDTH / 2, bob.position.y - Bob.BOB_HEIGHT / 2,
				side * Bob.BOB_WIDTH, Bob.BOB_HEIGHT);

		if (bob.invincibleRenderCnt < Bob.INVINCIBLE_TIME)
			drawOnBob(Assets.invincibleEffect, bob);
		if (world.playerNum == 2 && bob.shootRenderCnt < Bob.SHOOT_TIME) {
			int type = world.bob[1 - bobIndex].randomObjType;
			if (type == RandomObject.RANDOM_TYPE_ICE)
				drawOnBob(Assets.iceEffect, bob);
			else if (type == RandomObject.RANDOM_TYPE_BLURRED)
				drawOnBob(Assets.blurredEffect.getKeyFrame(bob.stateTime, true), bob);
		}
	}

	private void drawOnBob(TextureRegion region, Bob bob) {
		batch.draw(region, bob.position.x - Bob.BOB_WIDTH * 0.75f, bob.position.y - Bob.BOB_HEIGHT * 0.6f,
				Bob.BOB_WIDTH * 1.5f, Bob.BOB_HEIGHT * 1.2f);
	}

	private void drawObject(TextureRegion region, GameObject object) {
		if (visible(object.position.y))
			draw(region, object.bounds.x, object.bounds.y, object.bounds.width, object.bounds.height);
	}

	/** Draws a world rectangle mapped into this view: x and sizes scaled, x offset, y kept. */
	private void draw(TextureRegion region, float x, float y, float width, float height) {
		batch.draw(region, x * scale + offsetX, y, width * scale, height * scale);
	}

	/** Whether something at height y can show on screen (sizes are below 2 units). */
	private boolean visible(float y) {
		return Math.abs(y - cam.position.y) < FRUSTUM_HEIGHT / 2 + 2;
	}
}
