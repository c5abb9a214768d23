package com.renvotec.biggifiplay.builtin.jump.object;

import com.renvotec.biggifiplay.builtin.jump.world.World;

/**
 * A dragon flying across the world at a fixed height, turning at the edges. The sign of velocity.x
 * gives the way it faces.
 */
public class Dragon extends DynamicGameObject {

	public static final float DRAGON_WIDTH = 2;
	public static final float DRAGON_HEIGHT = 1.5f;
	public static final float DRAGON_VELOCITY = 2;

	public float stateTime;

	public Dragon(float x, float y) {
		super(x, y, DRAGON_WIDTH, DRAGON_HEIGHT);
		velocity.set(DRAGON_VELOCITY, 0);
		stateTime = 0;
	}

	public void update(float deltaTime) {
		position.add(velocity.x * deltaTime, 0);

		// Turns back at either edge of the world.
		if (position.x < DRAGON_WIDTH / 2) {
			position.x = DRAGON_WIDTH / 2;
			velocity.x = DRAGON_VELOCITY;
		}
		if (position.x > World.WORLD_WIDTH - DRAGON_WIDTH / 2) {
			position.x = World.WORLD_WIDTH - DRAGON_WIDTH / 2;
			velocity.x = -DRAGON_VELOCITY;
		}
		bounds.x = position.x - DRAGON_WIDTH / 2;
		bounds.y = position.y - DRAGON_HEIGHT / 2;

		stateTime += deltaTime;
	}
}
