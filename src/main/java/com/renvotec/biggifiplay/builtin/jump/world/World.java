/*
 * Holds the game map: one or two players, the castle for two players, and lists of platforms,
 * enemies and items, all placed in world coordinates. generateLevel fills a vertical band row by
 * row from one shared Random, appending to the public lists. removeLevel drops every listed object
 * below a given height. Both methods mutate the same lists in place, so objects stay in each list
 * in the order they were generated.
 */
package com.renvotec.biggifiplay.builtin.jump.world;

import com.badlogic.gdx.math.Vector2;
import com.renvotec.biggifi.util.Log;
import com.renvotec.biggifiplay.builtin.jump.object.Bear;
import com.renvotec.biggifiplay.builtin.jump.object.Bob;
import com.renvotec.biggifiplay.builtin.jump.object.Castle;
import com.renvotec.biggifiplay.builtin.jump.object.Dragon;
import com.renvotec.biggifiplay.builtin.jump.object.Durian;
import com.renvotec.biggifiplay.builtin.jump.object.Ham;
import com.renvotec.biggifiplay.builtin.jump.object.Pitaya;
import com.renvotec.biggifiplay.builtin.jump.object.Platform;
import com.renvotec.biggifiplay.builtin.jump.object.RandomObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * store information about the map
 */
public class World {

    private static final String TAG = "World";

    /**
     * world size in in-game-coordinates 背景实际大小 w x h:
     */
    public static final float WORLD_WIDTH = 16;
    /**
     * Two-player worlds place the castle at this height, the top of the map, centred horizontally.
     */
    public static final float WORLD_HEIGHT = 540;
    /**
     * 重力大小.
     */
    public static final Vector2 gravity = new Vector2(0, -10);
    /**
     * 游戏运行状态
     */
    public static final int WORLD_STATE_RUNNING = 0;
    public static final int WORLD_STATE_NEXT_LEVEL = 1;
    public static final int WORLD_STATE_GAME_OVER = 2;

    public int playerNum;
    public int level = 0;

    /**
     * The array always has two slots, but only the first playerNum are filled; with one player
     * bob[1] stays null.
     */
    public final Bob[] bob;
    public final List<Platform> platforms;
    public final List<Dragon> dragons;
    public final List<Ham> hams;
    public final List<Durian> durians;
    public final List<Pitaya> pitayas;
    public final List<Bear> bears;
    public final List<RandomObject> randomObjects;
    public final Random rand;
    public static final int WORLD_LEFT = 1;
    public static final int WORLD_RIGHT = 2;
    public static final int WORLD_FULL = 0;
    public Castle castle;

    public World(int playerNum) {
        this.playerNum = playerNum;
        bob = new Bob[2];
        for (int i = 0; i < playerNum; i++) {
            // Players are spread evenly across the width at height 1: one player starts at x = 16
            // / 2 = 8, two players at 16 / 3 ≈ 5.33 and 32 / 3 ≈ 10.67.
            bob[i] = new Bob(WORLD_WIDTH / (1.0f + playerNum) * (i + 1), 1);
        }
        platforms = new ArrayList<Platform>();
        dragons = new ArrayList<Dragon>();
        hams = new ArrayList<Ham>();
        durians = new ArrayList<Durian>();
        pitayas = new ArrayList<Pitaya>();
        bears = new ArrayList<Bear>();
        randomObjects = new ArrayList<RandomObject>();
        rand = new Random();

        if (playerNum == 2) {
            castle = new Castle(WORLD_WIDTH / 2, WORLD_HEIGHT);
        }
    }

    /**
     * Vertical offset between the first platform of a row and its partner on the right.
     */
    private static final float platformGap = 0.3f;

    /**
     * fills the range from yStart up to yEnd with platforms, enemies and items;
     * a higher factor gives more fixed platforms, enemies and wider gaps
     */
    public void generateLevel(float yStart, float yEnd, float factor) {

        float y = yStart;

        // Peak height of a jump from v² / (2g), with g = 10 taken from gravity, so this is
        // BOB_JUMP_VELOCITY² / 20; row spacing below is a fraction of it.
        float maxJumpHeight = Bob.BOB_JUMP_VELOCITY * Bob.BOB_JUMP_VELOCITY / (2 * -gravity.y);

        float x;
        float tmp;
        int type;
        while (y < yEnd) {
            tmp = rand.nextFloat();
            // Below factor 0.5 the moving share grows with factor; for example, factor 0.2 gives
            // moving 20%, pulverizing 15%, elastic 5%, static 60%. From 0.5 up, the split is fixed
            // at 50/10/10/30.
            if (factor < 0.5) {
                if (tmp < factor) {
                    type = Platform.PLATFORM_TYPE_MOVING;
                } else if (tmp < factor + 0.15) {
                    type = Platform.PLATFORM_TYPE_PULVERIZING;
                } else if (tmp < factor + 0.2) {
                    type = Platform.PLATFORM_TYPE_ELASTIC;
                } else {
                    type = Platform.PLATFORM_TYPE_STATIC;
                }
            } else {
                if (tmp < 0.5) {
                    type = Platform.PLATFORM_TYPE_MOVING;
                } else if (tmp < 0.6) {
                    type = Platform.PLATFORM_TYPE_PULVERIZING;
                } else if (tmp < 0.7) {
                    type = Platform.PLATFORM_TYPE_ELASTIC;
                } else {
                    type = Platform.PLATFORM_TYPE_STATIC;
                }
            }
            // The first platform of each row lies on the left, x in [1.2, 5.8).
            x = rand.nextFloat() * 4.6f + 1.2f;
            Platform platform = new Platform(type, x, y);
            this.platforms.add(platform);
            // y is raised before any partner platform is made, so the partner sits 0.3 above the
            // first one.
            y += platformGap;

            // a second platform on the right side
            if (type == Platform.PLATFORM_TYPE_MOVING || type == Platform.PLATFORM_TYPE_PULVERIZING) {
                if (type == Platform.PLATFORM_TYPE_PULVERIZING) {
                    x = 7 + rand.nextFloat() * 5.6f + 1.2f;
                    if (rand.nextFloat() < 0.2f)
                        type = Platform.PLATFORM_TYPE_ELASTIC;
                    else
                        type = Platform.PLATFORM_TYPE_STATIC;
                    Platform platform1 = new Platform(type, x, y);
                    this.platforms.add(platform1);
                }
            } else {
                // Static or elastic first platforms get a partner that is pulverizing 10%, elastic
                // 10%, static 80%.
                x = 7 + rand.nextFloat() * 5.6f + 1.2f;
                tmp = rand.nextFloat();
                if (tmp < 0.1f)
                    type = Platform.PLATFORM_TYPE_PULVERIZING;
                else if (tmp < 0.2f)
                    type = Platform.PLATFORM_TYPE_ELASTIC;
                else
                    type = Platform.PLATFORM_TYPE_STATIC;
                Platform platform1 = new Platform(type, x, y);
                this.platforms.add(platform1);
            }


            // dragon
            if (y > 400 && (rand.nextFloat()) < factor / 10) {
                int k = this.dragons.size();
                if (k > 0) {
                    Dragon lastdragon = this.dragons.get(k - 1);
                    if (Math.abs(y - lastdragon.position.y) > 9) {
                        x = rand.nextFloat() * 11.4f + 0.8f;
                        Dragon dragon = new Dragon(x, y);
                        this.dragons.add(dragon);
                    }
                } else if (y > 9) {
                    x = rand.nextFloat() * 12.4f + 0.8f;
                    Dragon dragon = new Dragon(x, y);
                    this.dragons.add(dragon);
                }
            }

            //ham
            if (rand.nextFloat() > 0.95f) {
                // About one row in twenty gets a ham, centred so it fits inside [0, 14].
                x = rand.nextFloat() * (14 - Ham.HAM_WIDTH) + Ham.HAM_WIDTH / 2;
                Ham ham = new Ham(x, y);
                this.hams.add(ham);
            }

            //durian
            float x_d = x;
            if (rand.nextFloat() > 0.5f) {
                x_d = rand.nextFloat() * (14 - Durian.DURIAN_WIDTH) + Durian.DURIAN_WIDTH / 2;
                // The durian is kept only if its centre is farther from x than the sum of the two
                // half widths, that is, if they do not overlap horizontally.
                if (Math.abs(x_d - x) > Ham.HAM_WIDTH / 2 + Durian.DURIAN_WIDTH / 2) {
                    Durian durian = new Durian(x_d, y);
                    this.durians.add(durian);
                }
            }

            //pitaya
            if (rand.nextFloat() > 0.7f) {
                float x_p = rand.nextFloat() * (14 - Pitaya.PITAYA_WIDTH) + Pitaya.PITAYA_WIDTH / 2;
                // A pitaya (30% chance) must clear both x_d and x horizontally by the sum of the
                // half widths.
                if (Math.abs(x_p - x_d) > Durian.DURIAN_WIDTH / 2 + Pitaya.PITAYA_WIDTH / 2 && Math.abs(x_p - x) > Ham.HAM_WIDTH / 2 + Pitaya.PITAYA_WIDTH / 2) {
                    Pitaya pitaya = new Pitaya(x_p, y);
                    this.pitayas.add(pitaya);
                }
            }

            // bear
            if (y > 300 && rand.nextFloat() < factor / 8) {
                int k = this.bears.size();
                if (k > 0) {
                    Bear lastBear = this.bears.get(k - 1);
                    if (Math.abs(y - lastBear.position.y) > 12) {
                        x = rand.nextFloat() * 13 + 0.5f;
                        Bear bear = new Bear(x, y);
                        this.bears.add(bear);
                    }
                } else if (y > 9) {
                    x = rand.nextFloat() * 13 + 0.5f;
                    Bear bear = new Bear(x, y);
                    this.bears.add(bear);
                }
            }

            // random object
            if (rand.nextFloat() > 0.9f) {
                int k = this.randomObjects.size();
                if (k > 0) {
                    RandomObject lastObject = this.randomObjects.get(k - 1);
                    if (Math.abs(y - lastObject.position.y) > 9) {
                        x = rand.nextFloat() * 13 + 0.5f;
                        RandomObject randomObject = new RandomObject(x, y);
                        this.randomObjects.add(randomObject);
                    }
                } else if (y > 10) {
                    x = rand.nextFloat() * 13 + 0.5f;
                    RandomObject randomObject = new RandomObject(x, y);
                    this.randomObjects.add(randomObject);
                }
            }

            Log.i(TAG, "maxJumpHeight: " + maxJumpHeight + ", facter: " + factor);
            // The factor used for the step is clamped to [0.4, 0.7]: factor 0.2 advances 0.4 ×
            // maxJumpHeight, 0.9 advances 0.7 ×, 0.5 advances 0.5 ×. Each row therefore spans 0.3
            // plus this step, and the loop stops once y reaches yEnd.
            if (factor < 0.4) {
                y += maxJumpHeight * 0.4;
            } else if (factor > 0.7)
                y += maxJumpHeight * 0.7;
            else
                y += maxJumpHeight * factor;
        }
    }

    /**
     * removes all objects lying below yEnd
     */
    public void removeLevel(float yEnd) {

        // Removal by index: after remove, size is reread and i steps back, so the element that
        // shifted into slot i is checked too. For [y 1, y 2, y 10] with yEnd 5, both low entries
        // go and the third stays. remove(Object) drops the first element equal to the one just
        // read.
        int size = this.platforms.size();
        for (int i = 0; i < size; i++) {
            Platform platform = platforms.get(i);
            if (platform.position.y < yEnd) {
                platforms.remove(platform);
                size = platforms.size();
                i--;
            }
        }

        size = this.durians.size();
        for (int i = 0; i < size; i++) {
            Durian durian = durians.get(i);
            if (durian.position.y < yEnd) {
                durians.remove(durian);
                size = durians.size();
                i--;
            }
        }

        size = this.pitayas.size();
        for (int i = 0; i < size; i++) {
            Pitaya pitaya = pitayas.get(i);
            if (pitaya.position.y < yEnd) {
                pitayas.remove(pitaya);
                size = pitayas.size();
                i--;
            }
        }

        size = this.hams.size();
        for (int i = 0; i < size; i++) {
            Ham ham = hams.get(i);
            if (ham.position.y < yEnd) {
                hams.remove(ham);
                size = hams.size();
                i--;
            }
        }

        size = this.bears.size();
        for (int i = 0; i < size; i++) {
            Bear bear = bears.get(i);
            if (bear.position.y < yEnd) {
                bears.remove(bear);
                size = bears.size();
                i--;
            }
        }

        size = this.dragons.size();
        for (int i = 0; i < size; i++) {
            Dragon dragon = dragons.get(i);
            if (dragon.position.y < yEnd) {
                dragons.remove(dragon);
                size = dragons.size();
                i--;
            }
        }

        // Random objects are the last list pruned; players and the castle are not touched by this
        // method.
        size = this.randomObjects.size();
        for (int i = 0; i < size; i++) {
            RandomObject randomObject = randomObjects.get(i);
            if (randomObject.position.y < yEnd) {
                randomObjects.remove(randomObject);
                size = randomObjects.size();
                i--;
            }
        }
    }
}
