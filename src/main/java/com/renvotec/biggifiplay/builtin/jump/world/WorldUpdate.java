/*
 * Advances one player's side of a jumping game by one frame. update first extends and trims the
 * level (single view only), moves this player's Bob, ticks the shared platforms, bears and
 * dragons, tests Bob against obstacles, pickups and the castle, and finally decides whether Bob
 * has dropped out of the viewport. The splitScreen value fixed at construction chooses which Bob
 * is driven and how world bounds are mapped into its viewport: unchanged for the full view, x and
 * width halved for the left half, halved and shifted by 8 for the right half. Results leave
 * through public counters and flags (score, energy, item counts, state, isDead, randomObjKeep,
 * sendToClient) and through WorldListener callbacks.
 */
package com.renvotec.biggifiplay.builtin.jump.world;

import com.badlogic.gdx.math.Rectangle;
import com.renvotec.biggifi.util.Log;
import com.renvotec.biggifiplay.builtin.jump.object.Bear;
import com.renvotec.biggifiplay.builtin.jump.object.Bob;
import com.renvotec.biggifiplay.builtin.jump.object.Dragon;
import com.renvotec.biggifiplay.builtin.jump.object.Durian;
import com.renvotec.biggifiplay.builtin.jump.object.Ham;
import com.renvotec.biggifiplay.builtin.jump.object.Pitaya;
import com.renvotec.biggifiplay.builtin.jump.object.Platform;
import com.renvotec.biggifiplay.builtin.jump.object.RandomObject;
import com.renvotec.biggifiplay.builtin.jump.util.OverlapTester;

import java.util.Random;

public class WorldUpdate {
    
    private static final String TAG = "WorldUpdate";
    
    /**
     * Callbacks raised from the collision checks: jump or rope on a landing depending on platform
     * type, hit on bear or dragon contact, ham on a ham pickup, and fruit on either a durian or a
     * pitaya pickup.
     */
    public interface WorldListener {

        public void jump();

        public void rope();

        public void hit();

        public void ham();

        public void fruit();

    }
    public World world;
    private WorldListener listener;
        
    /**
     * Index into world.bob of the Bob this instance drives: 1 for the right half, 0 otherwise. The
     * other entry, 1 - bobIndex, is read only for its randomObjType during the shoot window.
     */
    private int bobIndex;
    private int splitScreen;
    /**
     * Shared loop bound for every list scan below; each scan re-reads it before starting and again
     * after removing an element.
     */
    private int len;
    /**
     * Iteration variables shared by the loops; their values only mean something inside the loop
     * that last assigned them.
     */
    private Platform platform;
    private Bear bear;
    private Dragon dragon;
    private Ham ham;
    private Durian durian;
    private Pitaya pitaya;
    private RandomObject randomObject;
    /**
     * Scratch rectangles allocated once in the constructor and overwritten on each check with
     * bounds converted to this viewport's coordinates.
     */
    private Rectangle platformBounds;
    private Rectangle hamBounds;
    private Rectangle durianBounds;
    private Rectangle pitayaBounds;
    private Rectangle dragonBounds;
    private Rectangle castleBounds;
    private Rectangle bearBounds;
    private Rectangle randomObjectBounds;

    /**
     * Highest y this Bob has reached; it only grows. It drives the score, level generation, the
     * culling window of the collision scans, the game-over test and the fallback respawn height.
     */
    public float heightSoFar;
    /**
     * Counts 9-unit bands of level; starts at 1 and increases each time a new band is generated.
     */
    private int stage;
    /**
     * Sum of the item scores of every ham, durian and pitaya collected.
     */
    public int energy;
    public int score;
    public int hamCnt;
    public int durianCnt;
    public int pitayaCnt;
    /**
     * Both set to true when a random object is collected; nothing in this class resets them.
     */
    public boolean randomObjKeep;
    public boolean sendToClient;
    public Random rand;
    public int state;
    /**
     * True in two-player mode while this Bob is below the viewport and waiting for deadTime to
     * reach DEAD_TIME; cleared on respawn.
     */
    public boolean isDead;

    /**
     * All counters start at zero, stage at 1 and state at running; bobIndex is derived from
     * splitScreen.
     */
    public WorldUpdate(WorldListener listener, World world, int splitScreen) {
        
        this.world = world;
        this.listener = listener;
        this.splitScreen = splitScreen;
        rand = new Random();
        platformBounds =  new Rectangle();
        hamBounds =  new Rectangle();
        durianBounds =  new Rectangle();
        pitayaBounds =  new Rectangle();
        dragonBounds = new Rectangle();
        castleBounds =  new Rectangle();
        bearBounds =  new Rectangle();
        randomObjectBounds =  new Rectangle();
        heightSoFar = 0;
        stage = 1;
        energy = 0;
        score = 0;
        hamCnt = 0;
        durianCnt = 0;
        pitayaCnt = 0;
        randomObjKeep = false;
        sendToClient = false;
        state = World.WORLD_STATE_RUNNING;
        
        // set which bob will be updated
        if (splitScreen == World.WORLD_RIGHT)
            bobIndex = 1;
        else
            bobIndex = 0;
    }

    /**
     * Order matters: the level is extended before Bob moves, Bob uses the full deltaTime, and only
     * the objects use the halved value in two-player mode. Collisions are skipped while Bob is
     * hit, and the game-over test runs last on the final positions.
     */
    public void update(float deltaTime, float accelX) {
        // generate the next stage of 9 units and drop the one below
        if(splitScreen == World.WORLD_FULL&&heightSoFar > (stage - 1) * 9 + 4.5) {
            Log.i(TAG, "stage: " + stage);
            world.generateLevel((stage - 1) * 9 + 10, (stage + 1) * 9, stage * 0.015f);
            world.removeLevel((stage - 1) * 9);
            stage ++;
        }
        
        updateBob(deltaTime, accelX);

        // two players, slow down the platform speed
        if(world.playerNum == 2) deltaTime = deltaTime / 2.0f;

        // Platforms, bears and dragons move half as fast per frame with two players, while Bob's
        // own movement keeps the full step.
        updatePlatforms(deltaTime);
        updateBears(deltaTime);
        updateDragons(deltaTime);
        
        if(world.bob[bobIndex].state != Bob.BOB_STATE_HIT)
            checkCollisions();
        
        // game over or not
        checkGameOver();
    }

    /**
     * Per-frame Bob control. It covers the floor bounce, tilt steering, the forced upward flight,
     * the shoot effect sent by the other player, and the invincibility countdown, then moves Bob
     * and updates the height and score.
     */
    private void updateBob(float deltaTime, float accelX) {
        // bob hits the bottom of the screen
        if (world.bob[bobIndex].state != Bob.BOB_STATE_HIT 
                && world.bob[bobIndex].position.y <= 0.7f) {
            world.bob[bobIndex].hitPlatform();
        }
        
        // Steering is recomputed from the tilt every frame, so accelX 5 gives half of
        // BOB_MOVE_VELOCITY. It is left alone while Bob is hit.
        if(world.bob[bobIndex].state != Bob.BOB_STATE_HIT)
            world.bob[bobIndex].velocity.x = accelX / 10 * Bob.BOB_MOVE_VELOCITY;
        
        // fly
        if(world.bob[bobIndex].flyRenderCnt < Bob.FLY_TIME) {
            
            // 1-player mode flies twice as fast as 2-player mode
            if(world.playerNum == 1)
                world.bob[bobIndex].velocity.y = 16;
            else
                world.bob[bobIndex].velocity.y = 8;
            
            world.bob[bobIndex].state = Bob.BOB_STATE_JUMP;
            world.bob[bobIndex].flyRenderCnt ++;
        }
        
        // shoot
        if(world.bob[bobIndex].shootRenderCnt < Bob.SHOOT_TIME 
                && world.bob[bobIndex].invincibleRenderCnt >= Bob.INVINCIBLE_TIME) {
            
            // 0 freezes this Bob
            // 2 reverses this Bob's horizontal velocity
            if(world.bob[1-bobIndex].randomObjType == RandomObject.RANDOM_TYPE_ICE) {
                world.bob[bobIndex].velocity.x = 0;
                world.bob[bobIndex].velocity.y = 0;
                deltaTime = 0;
            }
            else if(world.bob[1-bobIndex].randomObjType == RandomObject.RANDOM_TYPE_BLURRED) {
                world.bob[bobIndex].velocity.x = - world.bob[bobIndex].velocity.x;
            }
            
            world.bob[bobIndex].shootRenderCnt ++;
        }
        
        // During invincibility shootRenderCnt is pinned to SHOOT_TIME, which keeps the shoot
        // window above closed, so no effect applies while invincible or right after it ends.
        if(world.bob[bobIndex].invincibleRenderCnt < Bob.INVINCIBLE_TIME) {
            
            world.bob[bobIndex].invincibleRenderCnt ++;
            world.bob[bobIndex].shootRenderCnt = Bob.SHOOT_TIME;
        }
        
        // Receives deltaTime, which is zero under the ICE effect.
        world.bob[bobIndex].update(deltaTime, splitScreen);
        
        // Score is five times the best height, truncated: a best height of 12.3 gives 61.
        heightSoFar = Math.max(world.bob[bobIndex].position.y, heightSoFar);
        score = (int) (heightSoFar * 5);
    }

    /**
     * Ticks every platform, deletes pulverized platforms once their timer expires, and restores
     * bouncing platforms after their bounce time.
     */
    private void updatePlatforms(float deltaTime) {
        len = world.platforms.size();
        for (int i = 0; i < len; i++) {
            platform = world.platforms.get(i);
            platform.update(deltaTime);
            // Removing shifts later elements down, so i steps back and len is re-read; otherwise
            // the next platform would be skipped and the bound would overrun.
            if (platform.state == Platform.PLATFORM_STATE_PULVERIZING && platform.stateTime > Platform.PLATFORM_PULVERIZE_TIME) {
                world.platforms.remove(platform);
                len = world.platforms.size();
                i--;
            }
            
            // this makes the platform recover
            if (platform.state == Platform.PLATFORM_STATE_BOUNCING
                    && platform.stateTime > Platform.PLATFORM_BOUNCING_TIME) {
                platform.recover();
            }
        }
    }

    /**
     * A hit bear returns to its normal state once its hit animation time has elapsed.
     */
    private void updateBears(float deltaTime) {
        len = world.bears.size();
        for (int i = 0; i < len; i++) {
            bear = world.bears.get(i);
            bear.update(deltaTime);
            
            // bear is in hit state and recovers
            if(bear.state == Bear.BEAR_STATE_HIT && bear.stateTime > Bear.BEAR_ANIMATION_TIME)
                bear.recover();
        }
    }

    private void updateDragons(float deltaTime) {
        len = world.dragons.size();
        for (int i = 0; i < len; i++) {
            dragon = world.dragons.get(i);
            dragon.update(deltaTime);
        }
    }
    
    /**
     * Landings are checked only after the flight phase ends. Bears and dragons also require Bob's
     * stateTime past NEW_LIFE_TIME and no invincibility. Pickups are always checked, and the
     * castle only in a half view.
     */
    private void checkCollisions() {
        
        if(world.bob[bobIndex].flyRenderCnt >= Bob.FLY_TIME)
            checkPlatformCollisions();
        
        // animal collisions
        if(world.bob[bobIndex].stateTime > Bob.NEW_LIFE_TIME &&
                world.bob[bobIndex].invincibleRenderCnt >= Bob.INVINCIBLE_TIME &&
                world.bob[bobIndex].flyRenderCnt >= Bob.FLY_TIME) {
            checkBearCollisions();
            checkDragonCollisions();
        }
        
        checkRandomObjectCollisions();
        checkHamCollisions();
        checkDurianCollisions();
        checkPitayaCollisions();
        
        // stage match
        if(splitScreen != World.WORLD_FULL)
            checkCastleCollisions();
    }

    /**
     * Finds the first platform in list order that Bob is falling onto, applies the landing and its
     * effects, and stops.
     */
    private void checkPlatformCollisions() {
        // bob only lands on platforms while falling
        if (world.bob[bobIndex].velocity.y >= 0) return;
        
        len = world.platforms.size();
        // Only objects with y between heightSoFar - 7 and heightSoFar + 2 are tested; with
        // heightSoFar 20, that means y from 13 to 22.
        for (int i = 0; i < len; i++) {
            platform = world.platforms.get(i);
            
            // to mitigate CPU load, we only need to consider the screen
            if(platform.position.y < (heightSoFar - 7) || platform.position.y > (heightSoFar + 2)) continue;
            
            // for viewports
            if(splitScreen == World.WORLD_FULL) {
                platformBounds.x = platform.bounds.x;
                platformBounds.y = platform.bounds.y;
                platformBounds.width = platform.bounds.width;
                platformBounds.height = platform.bounds.height;
            }
            else if(splitScreen == World.WORLD_LEFT) {
                platformBounds.x = platform.bounds.x / 2;
                platformBounds.y = platform.bounds.y;
                platformBounds.width = platform.bounds.width / 2;
                if(platform.type == Platform.PLATFORM_TYPE_STATIC)
                    platformBounds.height = platform.bounds.height / 2;
                else
                    platformBounds.height = platform.bounds.height;
            }
            else if(splitScreen == World.WORLD_RIGHT) {
                platformBounds.x = platform.bounds.x / 2 + 8;
                platformBounds.y = platform.bounds.y;
                platformBounds.width = platform.bounds.width / 2;
                if(platform.type == Platform.PLATFORM_TYPE_STATIC)
                    platformBounds.height = platform.bounds.height / 2;
                else
                    platformBounds.height = platform.bounds.height;
            }

            // bob's lower half must be above the platform
            if (world.bob[bobIndex].position.y - Bob.BOB_HEIGHT / 3 > platform.position.y && OverlapTester.overlapRectangles(world.bob[bobIndex].bounds, platformBounds)) {
                world.bob[bobIndex].hitPlatform();
                
                // make sound reactions
                if(platform.type == Platform.PLATFORM_TYPE_ELASTIC) listener.rope();
                else listener.jump();
                
                // The elastic speed is assigned after hitPlatform, so 12.8 is the vertical speed
                // left for this frame. A pulverizing platform starts crumbling here and is removed
                // later by updatePlatforms.
                if(platform.type == Platform.PLATFORM_TYPE_ELASTIC) {
                    world.bob[bobIndex].velocity.y = 12.8f;
                    platform.bounce();
                } 
                else if (platform.type == Platform.PLATFORM_TYPE_PULVERIZING) {
                    platform.pulverize();
                }
                
                // Only one landing is handled per frame.
                break;
            }
        }
    }
    
    /**
     * Every overlapping bear hits Bob in the same frame, since the loop does not stop after a hit.
     */
    private void checkBearCollisions() {
        len = world.bears.size();
        for (int i = 0; i < len; i++) {
            bear = world.bears.get(i);
            if(bear.position.y < (heightSoFar - 7) || bear.position.y > (heightSoFar + 2)) continue;
            
            // The bear box is 0.2 smaller in width and height than its bounds; only x is remapped
            // for the half views.
            bearBounds.y = bear.bounds.y;
            bearBounds.width = bear.bounds.width - 0.2f;
            bearBounds.height = bear.bounds.height - 0.2f;
            if(splitScreen == World.WORLD_FULL) bearBounds.x = bear.bounds.x;
            else if(splitScreen == World.WORLD_LEFT) bearBounds.x = bear.bounds.x / 2;
            else if(splitScreen == World.WORLD_RIGHT) bearBounds.x = bear.bounds.x / 2 + 8;
            if(OverlapTester.overlapRectangles(bearBounds, world.bob[bobIndex].bounds)) {
                
                world.bob[bobIndex].hitBear();
                bear.hit();
                
                // make sound effect
                listener.hit();
            }
        }
    }
    
    /**
     * Dragon contact only damages Bob; the dragon itself is not changed.
     */
    private void checkDragonCollisions() {
        len = world.dragons.size();
        for (int i = 0; i < len; i++) {
            dragon = world.dragons.get(i);
            if(dragon.position.y < (heightSoFar - 7) || dragon.position.y > (heightSoFar + 2)) continue;
            // bounds depend on which way the dragon faces
            if(splitScreen == World.WORLD_FULL) {
                // The box is shifted by facing: moving right uses x - 1.5, moving left uses x +
                // 1.7. When velocity.x is zero, x keeps whatever the previous dragon left in the
                // scratch rectangle.
                if(dragon.velocity.x > 0) dragonBounds.x = dragon.bounds.x - 1.5f;
                else if(dragon.velocity.x < 0) dragonBounds.x = dragon.bounds.x + 1.7f;
                dragonBounds.y = dragon.bounds.y + 0.25f;
                dragonBounds.width = dragon.bounds.width - 0.4f;
                dragonBounds.height = dragon.bounds.height - 0.5f;
            }
            else if(splitScreen == World.WORLD_LEFT) {
                // Half views shrink first and then halve. Bounds x 6 and width 3 moving right map
                // to x 2.25 and width 1.3 on the left, or x 10.25 on the right; the y offset is
                // halved to 0.125.
                if(dragon.velocity.x > 0) dragonBounds.x= (dragon.bounds.x - 1.5f) / 2;
                else if(dragon.velocity.x < 0) dragonBounds.x = (dragon.bounds.x + 1.7f) / 2;
                dragonBounds.y = dragon.bounds.y + 0.125f;
                dragonBounds.width = (dragon.bounds.width - 0.4f) / 2;
                dragonBounds.height = (dragon.bounds.height - 0.5f) / 2;
            }
            else if(splitScreen == World.WORLD_RIGHT) {
                if(dragon.velocity.x > 0) dragonBounds.x= (dragon.bounds.x - 1.5f) / 2 + 8;
                else if(dragon.velocity.x < 0) dragonBounds.x = (dragon.bounds.x + 1.7f) / 2 + 8;
                dragonBounds.y = dragon.bounds.y + 0.125f;
                dragonBounds.width = (dragon.bounds.width - 0.4f) / 2;
                dragonBounds.height = (dragon.bounds.height - 0.5f) / 2;
            }
            if(OverlapTester.overlapRectangles(dragonBounds, world.bob[bobIndex].bounds)) {
                
                world.bob[bobIndex].hitDragon();
                
                // make sound effect
                listener.hit();
            }
        }
    }
    
    // each random object triggers once per screen side and picks a random effect type
    private void checkRandomObjectCollisions() {
        // With the full view neither branch below runs, so random objects are only collected in
        // the half views.
        len = world.randomObjects.size();
        for (int i = 0; i < len; i++) {
            randomObject = world.randomObjects.get(i);
            if(randomObject.position.y < (heightSoFar - 7) || randomObject.position.y > (heightSoFar + 2)) continue;
            
            randomObjectBounds.y = randomObject.bounds.y;
            randomObjectBounds.width = randomObject.bounds.width - 0.2f;
            randomObjectBounds.height = randomObject.bounds.height - 0.2f;
            
            // hit only once
            if(splitScreen == World.WORLD_LEFT) {
                // The leftHit and rightHit flags let each half collect a given object once,
                // independently of the other half.
                if(randomObject.leftHit) continue;
                randomObjectBounds.x = randomObject.bounds.x / 2;
                if(OverlapTester.overlapRectangles(randomObjectBounds, world.bob[bobIndex].bounds)) {
                    
                    randomObject.leftHit = true;
                    // Each of the four types has a 0.25 chance: a draw of 0.6 falls in the third
                    // band and gives BLURRED.
                    float tmp = rand.nextFloat();
                    if(tmp < 0.25f) world.bob[bobIndex].randomObjType = RandomObject.RANDOM_TYPE_ICE;
                    else if(tmp < 0.5f) world.bob[bobIndex].randomObjType = RandomObject.RANDOM_TYPE_FOG;
                    else if(tmp < 0.75f) world.bob[bobIndex].randomObjType = RandomObject.RANDOM_TYPE_BLURRED;
                    else world.bob[bobIndex].randomObjType = RandomObject.RANDOM_TYPE_INVINCIBLE;
                    
                    // set these two variables
                    randomObjKeep = true;
                    sendToClient = true;
                    
                    Log.i(TAG, "<left screen>randomObjType: " + world.bob[bobIndex].randomObjType);
                }
            }
            else if(splitScreen == World.WORLD_RIGHT) {
                // Same as the left branch, but uses the right-hand offset of 8 and the rightHit
                // flag.
                if(randomObject.rightHit) continue;
                randomObjectBounds.x = randomObject.bounds.x / 2 + 8;
                if(OverlapTester.overlapRectangles(randomObjectBounds, world.bob[bobIndex].bounds)) {
                 
                    randomObject.rightHit = true;
                    float tmp = rand.nextFloat();
                    if(tmp < 0.25f) world.bob[bobIndex].randomObjType = RandomObject.RANDOM_TYPE_ICE;
                    else if(tmp < 0.5f) world.bob[bobIndex].randomObjType = RandomObject.RANDOM_TYPE_FOG;
                    else if(tmp < 0.75f) world.bob[bobIndex].randomObjType = RandomObject.RANDOM_TYPE_BLURRED;
                    else world.bob[bobIndex].randomObjType = RandomObject.RANDOM_TYPE_INVINCIBLE;
                    
                    // set these two variables
                    randomObjKeep = true;
                    sendToClient = true;
                    
                    Log.i(TAG, "<right screen>randomObjType: " + world.bob[bobIndex].randomObjType);
                }
            }
        }
    }

    /**
     * Collects overlapping hams: shows the "+20" label, deletes the ham, plays the ham sound, and
     * adds HAM_SCORE to energy.
     */
    private void checkHamCollisions() {
        len = world.hams.size();
        for (int i = 0; i < len; i++) {
            ham = world.hams.get(i);
            
            // to mitigate CPU load, we only need to consider the screen
            if(ham.position.y < (heightSoFar - 7) || ham.position.y > (heightSoFar + 2)) continue;
            
            if(splitScreen == World.WORLD_FULL) {
                hamBounds.x = ham.bounds.x;
                hamBounds.y = ham.bounds.y;
                hamBounds.width = ham.bounds.width;
                hamBounds.height = ham.bounds.height;
            }
            else if(splitScreen == World.WORLD_LEFT) {
                hamBounds.x = ham.bounds.x / 2;
                hamBounds.y = ham.bounds.y;
                hamBounds.width = ham.bounds.width / 2;
                hamBounds.height = ham.bounds.height / 2;
            }
            else if(splitScreen == World.WORLD_RIGHT) {
                hamBounds.x = ham.bounds.x / 2 + 8;
                hamBounds.y = ham.bounds.y;
                hamBounds.width = ham.bounds.width / 2;
                hamBounds.height = ham.bounds.height / 2;
            }
            
            // Bob's bounds are used as they are; only the item box is converted to the viewport.
            if(OverlapTester.overlapRectangles(world.bob[bobIndex].bounds, hamBounds)) {
                
                world.bob[bobIndex].hitScores("+20");
                
                // remove the Ham
                world.hams.remove(ham);
                // len is re-read so the loop bound matches the shortened list. i is not stepped
                // back, so the element that moves into slot i is not tested until the next frame.
                len = world.hams.size();
                listener.ham();
                
                // add energy
                energy += Ham.HAM_SCORE;
                hamCnt ++;
            }
        }
    }
    
    /**
     * Same pattern as hams, with the "+5" label, the fruit sound and DURIAN_SCORE.
     */
    private void checkDurianCollisions() {
        len = world.durians.size();
        for (int i = 0; i < len; i++) {
            durian = world.durians.get(i);
            
            // to mitigate CPU load, we only need to consider the screen
            if(durian.position.y < (heightSoFar - 7) || durian.position.y > (heightSoFar + 2)) continue;
            
            if(splitScreen == World.WORLD_FULL) {
                durianBounds.x = durian.bounds.x;
                durianBounds.y = durian.bounds.y;
                durianBounds.width = durian.bounds.width;
                durianBounds.height = durian.bounds.height;
            }
            else if(splitScreen == World.WORLD_LEFT) {
                durianBounds.x = durian.bounds.x / 2;
                durianBounds.y = durian.bounds.y;
                durianBounds.width = durian.bounds.width / 2;
                durianBounds.height = durian.bounds.height / 2;
            }
            else if(splitScreen == World.WORLD_RIGHT) {
                durianBounds.x = durian.bounds.x / 2 + 8;
                durianBounds.y = durian.bounds.y;
                durianBounds.width = durian.bounds.width / 2;
                durianBounds.height = durian.bounds.height / 2;
            }
            
            if(OverlapTester.overlapRectangles(world.bob[bobIndex].bounds, durianBounds)) {
                
                world.bob[bobIndex].hitScores("+5");
                
                // remove the Durian
                world.durians.remove(durian);
                len = world.durians.size();
                listener.fruit();
                
                // add energy
                energy += Durian.DURIAN_SCORE;
                durianCnt ++;
            }
        }
    }
  
    /**
     * Same pattern as hams, with the "+10" label, the fruit sound and PITAYA_SCORE.
     */
    private void checkPitayaCollisions() {
        len = world.pitayas.size();
        for (int i = 0; i < len; i++) {
            pitaya = world.pitayas.get(i);
            
            // to mitigate CPU load, we only need to consider the screen
            if(pitaya.position.y < (heightSoFar - 7) || pitaya.position.y > (heightSoFar + 2)) continue;
            
            if(splitScreen == World.WORLD_FULL) {
                pitayaBounds.x = pitaya.bounds.x;
                pitayaBounds.y = pitaya.bounds.y;
                pitayaBounds.width = pitaya.bounds.width;
                pitayaBounds.height = pitaya.bounds.height;
            }
            else if(splitScreen == World.WORLD_LEFT) {
                pitayaBounds.x = pitaya.bounds.x / 2;
                pitayaBounds.y = pitaya.bounds.y;
                pitayaBounds.width = pitaya.bounds.width / 2;
                pitayaBounds.height = pitaya.bounds.height / 2;
            }
            else if(splitScreen == World.WORLD_RIGHT) {
                pitayaBounds.x = pitaya.bounds.x / 2 + 8;
                pitayaBounds.y = pitaya.bounds.y;
                pitayaBounds.width = pitaya.bounds.width / 2;
                pitayaBounds.height = pitaya.bounds.height / 2;
            }
            
            if(OverlapTester.overlapRectangles(world.bob[bobIndex].bounds, pitayaBounds)) {
                
                world.bob[bobIndex].hitScores("+10");
                // remove the pitaya
                world.pitayas.remove(pitaya);
                len = world.pitayas.size();
                listener.fruit();
                
                // add energy
                energy += Pitaya.PITAYA_SCORE;
                pitayaCnt ++;
            }
        }
    }
    
    /**
     * The castle box spans the whole viewport width (16 full, 8 per half) so Bob reaches it at any
     * x. Its height is halved in the half views.
     */
    private void checkCastleCollisions() {
        // the castle spans the whole width of the viewport
        if(splitScreen == World.WORLD_FULL) {
            castleBounds.x = 0;
            castleBounds.y = world.castle.bounds.y;
            castleBounds.width = 16;
            castleBounds.height = world.castle.bounds.height;
        }
        else if(splitScreen == World.WORLD_LEFT) {
            castleBounds.x = 0;
            castleBounds.y = world.castle.bounds.y;
            castleBounds.width = 8;
            castleBounds.height = world.castle.bounds.height / 2;
        }
        else if(splitScreen == World.WORLD_RIGHT) {
            castleBounds.x = 8;
            castleBounds.y = world.castle.bounds.y;
            castleBounds.width = 8;
            castleBounds.height = world.castle.bounds.height / 2;
        }
        // Reaching it increments world.level, sets Bob's stateTime to NEW_LIFE_TIME and switches
        // state to next level.
        if(OverlapTester.overlapRectangles(castleBounds, world.bob[bobIndex].bounds)) {
            
            world.level ++;
            
            world.bob[bobIndex].stateTime = Bob.NEW_LIFE_TIME;
            state = World.WORLD_STATE_NEXT_LEVEL;
        }
    }

    /**
     * Bob counts as fallen when he is more than 3.8 below heightSoFar (4.5 - 0.7). With
     * heightSoFar 10, y 6.1 gives 5.5 > 5.4 and triggers it.
     */
    private void checkGameOver() {
        // reach the bottom of viewport
        // take one player mode into consideration
        if(heightSoFar - 4.5f > world.bob[bobIndex].position.y - 0.7f) {
            
            // One player: a life is lost and deadTime is set straight to DEAD_TIME, so a remaining
            // life respawns in the same call.
            if(world.playerNum == 1) {
                world.bob[bobIndex].liveCnt --;
                world.bob[bobIndex].deadTime = Bob.DEAD_TIME;
            }
            // Two players: deadTime grows by one per frame while Bob stays parked below. liveCnt
            // is decremented only in the one-player branch above.
            if(world.playerNum == 2) {
                isDead = true;
                world.bob[bobIndex].deadTime ++;
            }
            
            if(world.bob[bobIndex].liveCnt == 0) {
                // game over
                world.bob[bobIndex].stateTime = Bob.NEW_LIFE_TIME;
                state = World.WORLD_STATE_GAME_OVER;
            }
            else {
                
                // Respawns one unit above the chosen platform, with x mapped to the viewport as
                // for bounds. Without a platform Bob is placed at heightSoFar with a random x in
                // [0, 16).
                if(world.bob[bobIndex].deadTime >= Bob.DEAD_TIME) {
                    // back to prepare state
                    
                    // get the bottom platform of the screen
                    platform = getViewPortPlatform();
                    if(platform != null) {
                        world.bob[bobIndex].position.y = platform.position.y + 1;
                        if(splitScreen == World.WORLD_FULL) world.bob[bobIndex].position.x = platform.position.x;
                        else if(splitScreen == World.WORLD_LEFT) world.bob[bobIndex].position.x = platform.position.x / 2;
                        else if(splitScreen == World.WORLD_RIGHT) world.bob[bobIndex].position.x = platform.position.x / 2 + 8;                        
                    }
                    else {
                        world.bob[bobIndex].position.y = heightSoFar;
                        world.bob[bobIndex].position.x = rand.nextFloat() * 16;
                    }
                    world.bob[bobIndex].reAct();
                    
                    isDead = false;
                }
                else {
                    // off stage
                    world.bob[bobIndex].position.x = -50;
                    world.bob[bobIndex].position.y = -50;
                }
            }              
        }
    }
    
    // get a platform for bob mount
    private Platform getViewPortPlatform() {
        len = world.platforms.size();
        for (int i = len - 1; i >= 0; i--) {
            this.platform = world.platforms.get(i);
            if(this.platform.position.y < heightSoFar) {
                return this.platform;
            }
        }
        return null;
    }
    
}
