/*
 * Models the player's body, which is pulled by World.gravity, wraps around the horizontal edges of
 * its screen area and switches between jump, fall and hit states. update must run every frame to
 * integrate motion. The hit methods freeze it, and reAct restores it for a new life. The render
 * counters and score text are only set here, never counted down.
 */
package com.renvotec.biggifiplay.builtin.jump.object;

import com.renvotec.biggifiplay.builtin.jump.world.World;

//Gravity and movement
public class Bob extends DynamicGameObject {

	public static final float BOB_MOVE_VELOCITY = 20;
	public static final float BOB_JUMP_VELOCITY = 8;
	public static final float BOB_WIDTH = 0.8f;
	public static final float BOB_HEIGHT = 1.4f;
	public static final float NEW_LIFE_TIME = 1.5f;
	public static final int FLY_TIME = 100;
	public static final int SHOOT_TIME = 150;
	public static final int INVINCIBLE_TIME = 250;
	public static final int DEAD_TIME = 100;
	public static final int BOB_STATE_JUMP = 0;
	public static final int BOB_STATE_FALL = 1;
	public static final int BOB_STATE_HIT = 2;
	
	public int scoreRenderCnt = 30;
	public String score = "";
	
	public int flyRenderCnt = FLY_TIME;
	
	public int randomObjType = -1;
	public int shootRenderCnt = SHOOT_TIME;
	public int invincibleRenderCnt = INVINCIBLE_TIME;
	
	public int deadTime = 0;
	
	public int liveCnt = 3;
	
	public int state;
	public float stateTime;	
	
	public Bob(float x, float y) {
		super(x, y, BOB_WIDTH, BOB_HEIGHT);
		
		state = BOB_STATE_FALL;
		
		// Starting at NEW_LIFE_TIME rather than zero makes a fresh Bob look as though 1.5 seconds
		// have already passed in its state.
		stateTime = NEW_LIFE_TIME;
	}
	
	public void update (float deltaTime, int splitScreen) {
		// Velocity is updated before position, so the new gravity step already moves Bob in this
		// frame; bounds are then recentred on the position.
		velocity.add(World.gravity.x * deltaTime, World.gravity.y * deltaTime);
		position.add(this.velocity.x * deltaTime, this.velocity.y * deltaTime);
		bounds.x = position.x - bounds.width/2;
		bounds.y = position.y - bounds.height/2;
		
		// Only the sign of velocity.y picks jump or fall, and only when Bob is not hit, so a hit
		// state stays until reAct or hitPlatform.
		if(velocity.y > 0 && state != BOB_STATE_HIT && state != BOB_STATE_JUMP) 
			state = BOB_STATE_JUMP;
		
		if(velocity.y < 0 && state != BOB_STATE_HIT && state != BOB_STATE_FALL) {
		    state = BOB_STATE_FALL;
		}
		
		// Each mode wraps x to the opposite edge of its own area; for example, in full mode x =
		// -0.1 becomes 16, and in right mode x = 7.9 becomes 16.
		if (splitScreen == World.WORLD_FULL) {
			// Sets the position in scope.
			if(position.x < 0) 
				this.position.x = 16;
			if(position.x > 16)
				this.position.x = 0;
		}
		if (splitScreen == World.WORLD_LEFT) {
			// Sets the position in scope.
			if (position.x < 0)
				position.x = 8;
			if (position.x > 8)
				position.x = 0;
		}
		if (splitScreen == World.WORLD_RIGHT) {
			// Sets the position in scope.
			if (position.x < 8)
				position.x = 16;
			if (position.x > 16)
				position.x = 8;
		}
	
		stateTime += deltaTime;
	}
	
	public void hitDragon() {
		velocity.set(0, 0);
		state = BOB_STATE_HIT;
	}
	
	public void hitPlatform() {
		velocity.y = BOB_JUMP_VELOCITY;
		state = BOB_STATE_JUMP;
	}
	
	/**
	 * Resets motion, timers and the fly, shoot and invincible counters for a new life, but leaves
	 * liveCnt, position and score unchanged.
	 */
	public void reAct() {
		velocity.set(0, 0);
		state = BOB_STATE_FALL;
		stateTime = 0;
		
		deadTime = 0;
		
		flyRenderCnt = FLY_TIME;
		shootRenderCnt = SHOOT_TIME;
		invincibleRenderCnt = INVINCIBLE_TIME;
	}
	
	public void hitBear() {
		velocity.set(0, 0);
		state = BOB_STATE_HIT;
	}
	
	/**
	 * Stores the text to show and restarts scoreRenderCnt at zero.
	 */
	public void hitScores(String score) {
		this.score = score;
		scoreRenderCnt = 0;
	}
}
