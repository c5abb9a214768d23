package com.renvotec.biggifiplay.builtin.jump.object;

public class Platform extends DynamicGameObject {

	
	public static final float PLATFORM_WIDTH = 2.4f;
	public static final float PLATFORM_HEIGHT = 0.4f;
	
	//Moving speed
	public static final float PLATFORM_VELOCITY = 2;
	
	//bounds height of a moving platform
	public static final float PLATFORM_MOVING_HEIGHT = 0.18f;

	//bounds height of a pulverizing platform
	public static final float PLATFORM_PULVERIZING_HEIGHT = 0.22f;
	
	//bounds height of an elastic platform
	public static final float PLATFORM_ELASTIC_HEIGHT = 0.16f;
	
	//bouncing and collapse time
	public static final float PLATFORM_BOUNCING_TIME = 0.4f;
	public static final float PLATFORM_PULVERIZE_TIME = 0.8f;
	
	//platform type
	public static final int PLATFORM_TYPE_STATIC = 0;
	public static final int PLATFORM_TYPE_MOVING = 1;
	public static final int PLATFORM_TYPE_PULVERIZING = 2;
	public static final int PLATFORM_TYPE_ELASTIC = 3;
	
	//platform states
	public static final int PLATFORM_STATE_NORMAL = 0;
	public static final int PLATFORM_STATE_PULVERIZING = 1;
	public static final int PLATFORM_STATE_BOUNCING = 2;
	
	public int type;
	public int state;	
	public float stateTime;
	
	/**
	 * Only the bounds height varies by type. Static platforms keep PLATFORM_HEIGHT, and only
	 * moving ones get a starting velocity.
	 */
	public Platform(int type, float x, float y) {
		super(x, y, PLATFORM_WIDTH, PLATFORM_HEIGHT);
		this.type = type;
		state = PLATFORM_STATE_NORMAL;
		stateTime = 0;
		
		
		switch (type) {
		case PLATFORM_TYPE_MOVING: 
			bounds.height = PLATFORM_MOVING_HEIGHT;
			velocity.x = PLATFORM_VELOCITY;
			break;
		case PLATFORM_TYPE_PULVERIZING:
			bounds.height = PLATFORM_PULVERIZING_HEIGHT;
			//Platform will not move left and right		
			break;
		case PLATFORM_TYPE_ELASTIC:
			bounds.height = PLATFORM_ELASTIC_HEIGHT;
			//Platform will not move left and right
			break;
		default:
			break;
		}
	}
	
	public void update (float deltaTime) {
		if (type == PLATFORM_TYPE_MOVING) {
			position.add(velocity.x * deltaTime, 0);
			// bounds.y is centred with the full PLATFORM_HEIGHT, not the reduced bounds height.
			bounds.x = position.x - PLATFORM_WIDTH / 2;
			bounds.y = position.y - PLATFORM_HEIGHT / 2;
			
			//Keeps the platform between the left and right edges and reverses the direction of movement there.
			if (position.x < PLATFORM_WIDTH/2) {
				velocity.x = -velocity.x;
				position.x = PLATFORM_WIDTH/2;
			}
			if (position.x > 14.8f) {
				velocity.x = -velocity.x;
				position.x = 14.8f;
			}
		}
		
		stateTime += deltaTime;
	}
	
	public void pulverize() {
		// Repeat calls are ignored, so the pulverize timer is not restarted once it is running.
		if(state != PLATFORM_STATE_PULVERIZING) {
			state = PLATFORM_STATE_PULVERIZING;
			stateTime = 0;
			velocity.x = 0;
		}
	}
	
	public void bounce() {
		// This is not guarded, so each call restarts the bouncing timer.
		state = PLATFORM_STATE_BOUNCING;
		stateTime = 0;
	}
	
	public void recover() {
		state = PLATFORM_STATE_NORMAL;
		stateTime = 0;
	}
	
}
