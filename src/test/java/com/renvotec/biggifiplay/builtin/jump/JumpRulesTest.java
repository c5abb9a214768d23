/*
 * Checks the game's rules without any screen. Each test builds a World for one or two players,
 * places platforms, items or enemies at chosen points, wraps it in a WorldUpdate for one side,
 * then runs frames and checks Bob's position, velocity, state, lives, score and the listener's
 * calls. The frame helper resets Bob before every 16 ms update, so each call tests one contact on
 * its own. The last test covers the Settings high-score table and its save and load.
 */
package com.renvotec.biggifiplay.builtin.jump;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.renvotec.biggifiplay.builtin.jump.object.*;
import com.renvotec.biggifiplay.builtin.jump.world.World;
import com.renvotec.biggifiplay.builtin.jump.world.WorldUpdate;

import java.util.Arrays;
import java.util.List;

/** The rules BiggiFi Jump plays by: World, WorldUpdate and Settings. */
@RunWith(RobolectricTestRunner.class)
public class JumpRulesTest {
	/**
	 * The listener's calls in order, space separated, so one string comparison checks both which
	 * events fired and their order.
	 */
	private final StringBuilder heard = new StringBuilder();
	private final WorldUpdate.WorldListener listener = new WorldUpdate.WorldListener() {
		public void jump() { heard.append("jump "); }
		public void rope() { heard.append("rope "); }
		public void hit() { heard.append("hit "); }
		public void ham() { heard.append("ham "); }
		public void fruit() { heard.append("fruit "); }
	};

	/** Puts Bob at (x, y) moving up at vy, and runs one frame. */
	private static void frame(WorldUpdate u, Bob bob, float x, float y, float vy) {
		bob.position.set(x, y);
		bob.velocity.set(0, vy);
		// The second argument is the tilt; 0 keeps Bob from steering, so only vertical contact is
		// tested.
		u.update(0.016f, 0);
	}

	@Test
	public void platformsBounceAFallingBobByTheirTypeAndTiltSteersHim() {
		World w = new World(1);
		Platform normal = new Platform(0, 8, 3), rope = new Platform(3, 3, 3), crumbling = new Platform(2, 13, 3);
		w.platforms.addAll(Arrays.asList(normal, rope, crumbling));
		WorldUpdate u = new WorldUpdate(listener, w, 0);
		Bob bob = w.bob[0];
		// Bob starts 0.6 above the platform at y 3 but is rising, so he passes through and only
		// gravity slows him.
		frame(u, bob, 8, 3.6f, 1); // rising through it
		assertTrue(bob.velocity.y < 1);
		frame(u, bob, 8, 3.6f, -1);
		assertEquals(Bob.BOB_JUMP_VELOCITY, bob.velocity.y, 0);
		frame(u, bob, 3, 3.6f, -1);
		assertEquals(12.8f, bob.velocity.y, 0);
		assertEquals(Platform.PLATFORM_STATE_BOUNCING, rope.state);
		frame(u, bob, 13, 3.6f, -1);
		assertEquals(Platform.PLATFORM_STATE_PULVERIZING, crumbling.state);
		assertEquals("jump rope jump ", heard.toString());
		// Sixty frames, about one second, with Bob at x 6, away from every platform, let the
		// crumbling one finish and be removed and the rope settle back to normal.
		for (int i = 0; i < 60; i++)
			frame(u, bob, 6, 2, 0);
		assertEquals(Arrays.asList(normal, rope), w.platforms);
		assertEquals(Platform.PLATFORM_STATE_NORMAL, rope.state);
		// flying (energy spent): up at 16 through platforms
		bob.flyRenderCnt = 0;
		// While flying he is set to 16 per second, less one frame of gravity: 10 × 0.016 = 0.16.
		// No jump is heard, so he passed through.
		frame(u, bob, 8, 3.6f, -1);
		assertEquals(16 - 0.16f, bob.velocity.y, 1e-4);
		assertEquals("jump rope jump ", heard.toString());

		// tilt: accelX 5 moves him 10 units a second, through the right edge to the left one
		bob.position.set(15.5f, 3);
		// At accelX 5 he moves 10 per second; 15.5 + 10 × 0.1 = 16.5 passes the right edge and he
		// is put at 0.
		u.update(0.1f, 5);
		assertEquals(10, bob.velocity.x, 0);
		assertEquals(0, bob.position.x, 0);
	}

	@Test
	public void itemsAddEnergyOnceAndTheHighestPointGivesTheScore() {
		World w = new World(1);
		w.hams.add(new Ham(8, 3));
		w.durians.add(new Durian(8, 3));
		w.pitayas.add(new Pitaya(8, 3));
		WorldUpdate u = new WorldUpdate(listener, w, 0);
		Bob bob = w.bob[0];
		frame(u, bob, 8, 3, 0);
		// The second frame at the same spot adds nothing, since each item leaves its list when
		// taken.
		frame(u, bob, 8, 3, 0);
		assertEquals(35, u.energy);
		assertEquals(3, u.hamCnt + u.durianCnt + u.pitayaCnt);
		assertTrue(w.hams.isEmpty() && w.durians.isEmpty() && w.pitayas.isEmpty());
		assertEquals("ham fruit fruit ", heard.toString());
		assertEquals("+10", bob.score);
		frame(u, bob, 8, 4.3f, 0);
		assertEquals(21, u.score);
		// Falling back to y 2 keeps 21: the score follows the highest point reached, not the
		// current one.
		frame(u, bob, 8, 2, 0);
		assertEquals(21, u.score);
	}

	@Test
	public void bearsAndDragonsHitBobOnlyAfterHisGraceTime() {
		World w = new World(1);
		Bear bear = new Bear(8, 3);
		w.bears.add(bear);
		w.dragons.add(new Dragon(8, 3)); // flies right: hits trail it, 1.5 to the left
		WorldUpdate u = new WorldUpdate(listener, w, 0);
		Bob bob = w.bob[0];
		// While the grace time runs, touching both enemies does nothing; setting stateTime to 2
		// ends it.
		bob.reAct();
		frame(u, bob, 8, 3, 0);
		assertEquals("", heard.toString());
		bob.stateTime = 2;
		frame(u, bob, 8, 3, 0);
		assertEquals(Bob.BOB_STATE_HIT, bob.state);
		assertEquals(Bear.BEAR_STATE_HIT, bear.state);
		assertEquals("hit ", heard.toString());
		w.bears.clear();
		// Bob's state is reset and the bear removed, so only the dragon can cause the next hit.
		bob.state = Bob.BOB_STATE_FALL;
		// With the dragon at x 10, its hit area 1.5 to the left reaches Bob at 8.
		w.dragons.get(0).position.x = 10;
		frame(u, bob, 8, 3, 0);
		assertEquals(Bob.BOB_STATE_HIT, bob.state);
		assertEquals(0, bob.velocity.y, 0);
	}

	@Test
	public void fallsCostLivesAndRespawnOnTheHighestPlatformBelowUntilGameOver() {
		World w = new World(1);
		w.platforms.addAll(Arrays.asList(new Platform(0, 8, 1), new Platform(0, 3, 2.5f), new Platform(0, 12, 6)));
		WorldUpdate u = new WorldUpdate(listener, w, 0);
		Bob bob = w.bob[0];
		// With heightSoFar 4, the platforms lie at y 1, 2.5 and 6; the highest below 4 is at (3,
		// 2.5), so Bob respawns 1 above it at (3, 3.5).
		u.heightSoFar = 4;
		frame(u, bob, 8, -1, -5);
		assertEquals(2, bob.liveCnt);
		assertEquals(3, bob.position.x, 0);
		assertEquals(3.5f, bob.position.y, 0);
		assertEquals(0, bob.stateTime, 0);
		assertEquals(0, u.state);
		frame(u, bob, 8, -1, -5);
		frame(u, bob, 8, -1, -5);
		assertEquals(0, bob.liveCnt);
		assertEquals(World.WORLD_STATE_GAME_OVER, u.state);
	}

	@Test
	public void twoPlayersShareTheWorldInHalvesReviveAndRaceToTheCastle() {
		World w = new World(2);
		w.platforms.addAll(Arrays.asList(new Platform(0, 8, 1), new Platform(0, 10, 3)));
		w.randomObjects.add(new RandomObject(8, 3));
		// Side 1 plays the left half and side 2 the right; each maps world x to half its value, so
		// the platform at 10 appears at 5.
		WorldUpdate left = new WorldUpdate(listener, w, 1), right = new WorldUpdate(listener, w, 2);
		Bob bob = w.bob[0];
		// the platform at x 10 lies at 5 in the left half
		frame(left, bob, 5, 3.6f, -1);
		assertEquals(Bob.BOB_JUMP_VELOCITY, bob.velocity.y, 0);
		// a random object is taken once per side, its effect sent to that side's client
		frame(left, bob, 4, 3, 0);
		assertTrue(left.sendToClient && left.randomObjKeep && bob.randomObjType >= 0 && bob.randomObjType <= 3);
		left.sendToClient = false;
		frame(left, bob, 4, 3, 0);
		assertFalse(left.sendToClient);
		// player 1's ice freezes player 2 while the shot lasts, unless player 2 is invincible
		bob.randomObjType = RandomObject.RANDOM_TYPE_ICE;
		w.bob[1].shootRenderCnt = 0;
		// Frozen by the ice, player 2 stays at y 5 despite moving up at 3.
		frame(right, w.bob[1], 12, 5, 3);
		assertEquals(5, w.bob[1].position.y, 0);
		w.bob[1].invincibleRenderCnt = 0;
		frame(right, w.bob[1], 12, 5, 3);
		assertTrue(w.bob[1].position.y > 5);
		// a fall costs no life: Bob waits off stage, then revives at x / 2
		left.heightSoFar = 4;
		frame(left, bob, 2, -1, -5);
		assertTrue(left.isDead);
		// After 99 frames, about 1.6 seconds, Bob revives 1 above the platform at (10, 3), so at
		// (5, 4), still with 3 lives.
		for (int i = 0; i < 99; i++)
			left.update(0.016f, 0);
		assertFalse(left.isDead);
		assertEquals(5, bob.position.x, 0); // on the platform at x 10
		assertEquals(4, bob.position.y, 0);
		assertEquals(3, bob.liveCnt);
		// the castle at the top ends the round for the one who reaches it
		frame(right, w.bob[1], 12, 539.5f, 0);
		assertEquals(World.WORLD_STATE_NEXT_LEVEL, right.state);
		assertEquals(1, w.level);
		assertEquals(0, left.state);
	}

	@Test
	public void levelsFillTheirBandAndRemovalDropsWhatLiesBelow() {
		World w = new World(1);
		// With 0 as the third argument, the band from 1 to 9 gets 12 fixed platforms in two
		// columns and no enemies or random objects.
		w.generateLevel(1, 9, 0);
		assertEquals(12, w.platforms.size()); // 6 rows of two
		for (Platform p : w.platforms) {
			assertTrue(p.position.y >= 1 && p.position.y < 9.3f && p.type != Platform.PLATFORM_TYPE_MOVING);
			assertTrue(p.position.x >= 1.2f && p.position.x < 5.8f || p.position.x >= 8.2f && p.position.x < 13.8f);
		}
		assertTrue(w.bears.isEmpty() && w.dragons.isEmpty() && w.randomObjects.isEmpty());
		w.generateLevel(300, 700, 0.8f);
		assertSpaced(w.dragons, 400, 9);
		assertSpaced(w.bears, 300, 12);
		assertSpaced(w.randomObjects, 10, 9);
		// removeLevel(400) must drop everything below y 400 from these lists yet keep the
		// platforms above it.
		w.removeLevel(400);
		for (List<? extends GameObject> list : Arrays.asList(w.platforms, w.hams, w.durians, w.pitayas, w.bears, w.dragons))
			for (GameObject o : list)
				assertTrue(o.position.y >= 400);
		assertFalse(w.platforms.isEmpty());
	}

	/**
	 * Assumes the list is ordered by y: the first object lies above `above` and each later one
	 * more than `gap` above the one before.
	 */
	private static void assertSpaced(List<? extends GameObject> list, float above, float gap) {
		assertFalse(list.isEmpty());
		for (int i = 0; i < list.size(); i++)
			assertTrue(list.get(i).position.y > above && (i == 0 || list.get(i).position.y - list.get(i - 1).position.y > gap));
	}

	@Test
	public void highScoresKeepTheTopFiveAndSettingsSurviveSaveAndLoad() {
		// Building the activity gives Settings a context for its preferences, so load sees a fresh
		// install and keeps its defaults.
		Robolectric.buildActivity(BiggiFiJump.class).create();
		Settings.load(); // a fresh install
		assertTrue(Settings.soundEnabled && Settings.musicEnabled && Settings.firstRun);
		System.arraycopy(new int[] { 50, 40, 30, 20, 10 }, 0, Settings.highscores, 0, 5);
		// 35 enters between 40 and 30 and pushes out 10; the second 40 goes beside the first and
		// pushes out 20; 5 is lower than all five and is dropped.
		Settings.addScore(35);
		Settings.addScore(40);
		Settings.addScore(5);
		assertArrayEquals(new int[] { 50, 40, 40, 35, 30 }, Settings.highscores);
		Settings.soundEnabled = false;
		Settings.save();
		Settings.firstRun = false;
		// firstRun is saved by its own call, apart from save().
		Settings.saveFirstRun();
		// Every value is changed before load, so the asserts pass only if load restores what was
		// saved.
		Settings.soundEnabled = Settings.firstRun = true;
		Settings.musicEnabled = false;
		Arrays.fill(Settings.highscores, 0);
		Settings.load();
		assertFalse(Settings.soundEnabled || Settings.firstRun);
		assertTrue(Settings.musicEnabled);
		assertArrayEquals(new int[] { 50, 40, 40, 35, 30 }, Settings.highscores);
	}
}
