/*
 * Static holder for the jump game's libGDX assets: load() creates the font, looping music and
 * sounds, while three atlas loaders fill the menu and game Sprite, Sprite[] and Animation fields,
 * each paired with a dispose method. Fields stay null until their loader runs, so a screen must
 * call its loader before drawing. Sprites from an atlas use that atlas's textures, so they must
 * not be drawn after the matching dispose call until the loader runs again. Sounds go through
 * playSound so the sound setting is honoured in one place.
 */
package com.renvotec.biggifiplay.builtin.jump;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Fields are public and static so every screen reads them directly; they are grouped by the atlas
 * that fills them.
 */
public class Assets {

	public static BitmapFont font;
	public static Music music;
	public static Sound jumpSound, hitSound, ropeSound, hamSound, fruitSound, clickSound;

	// MENU SCREEN 1
	public static Sprite mainMenuBg;
	public static Sprite hamHelp, durianHelp, pitayaHelp;
	public static Sprite goGreyButton;
	private static TextureAtlas atlasMS1;
	
	// MENU SCREEN 2
	public static Sprite scoreButton, helpButton, backButton, goButton, settingsBg, characterBg,
			musicOnButton, musicOffButton, soundOnButton, soundOffButton,
			restartButton, mainmenuButton, resumeButton, pause, playAgainButton,
			singlePlayerButton, multiPlayersButton, random, ice, fog, blurred, invincible, mainmenuButton1, settingsButton, boyHead;
	/**
	 * arrow holds four and monsterNormal two sprites, both filled by loadMenuScreen2.
	 */
	public static Sprite[] arrow, monsterNormal;
	private static TextureAtlas atlasMS2;
	
	//GAME SCREEN
	public static Sprite gameBg, sea1, sea2, sea3, castle, progress, progress1, progress2, 
		pulverizedPlatform, movingPlatform, elasticPlatform, staticPlatform, bear, heart, 
		girlHead, win, scoreBoard1, scoreBoard2, ham, durian, pitaya, iceEffect, fogEffect, 
		invincibleEffect;
	public static Sprite[] monsterUp, monsterDown;
	public static Animation pulverizedPlatformAnim, elasticPlatformAnim, bearAnim, dragonAnim, blurredEffect;
	private static TextureAtlas atlasGS;

	/**
	 * The returned Texture is not kept by this class, so the caller must dispose it.
	 */
	public static Texture loadTexture (String file) {
		return new Texture(Gdx.files.internal(file));
	}
	
	// LOAD GAME SCREEN
	public static int loadGameScreen() {
		atlasGS = new TextureAtlas(Gdx.files.internal("data/game"));
		gameBg = atlasGS.createSprite("game-bg");
		sea1 = atlasGS.createSprite("sea-1");
		sea2 = atlasGS.createSprite("sea-2");
		sea3 = atlasGS.createSprite("sea-3");
		progress = atlasGS.createSprite("progress");
		progress1 = atlasGS.createSprite("progress1");
		progress2 = atlasGS.createSprite("progress2");
		// Index 0 and 1 hold the two spirit variants, with the up and down sprites of one spirit
		// sharing an index.
		monsterUp = new Sprite[2];
		monsterDown = new Sprite[2];
		monsterUp[0] = atlasGS.createSprite("spirit1-up");
		monsterDown[0] = atlasGS.createSprite("spirit1-down");
		monsterUp[1] = atlasGS.createSprite("spirit2-up");
		monsterDown[1] = atlasGS.createSprite("spirit2-down");
		pulverizedPlatform = atlasGS.createSprite("platform-pulverize");
		// Each frame of these animations lasts 0.2 seconds.
		pulverizedPlatformAnim = new Animation(0.2f, atlasGS.findRegions("pulverize-platform"));
		movingPlatform = atlasGS.createSprite("platform-move");
		elasticPlatform = atlasGS.createSprite("platform-rope");
		staticPlatform = atlasGS.createSprite("platform-normal");
		elasticPlatformAnim = new Animation(0.2f, atlasGS.findRegions("rope"));
		bear = atlasGS.createSprite("bear-normal");
		bearAnim = new Animation(0.2f, atlasGS.findRegions("bear"));
		heart = atlasGS.createSprite("heart");
		girlHead = atlasGS.createSprite("girl-head");
		// boyHead is declared with the menu-screen-2 fields but filled here, so it exists only
		// after the game atlas loads.
		boyHead = atlasGS.createSprite("boy-head");
		win = atlasGS.createSprite("win");
		scoreBoard1 = atlasGS.createSprite("scoreboard1");
		scoreBoard2 = atlasGS.createSprite("scoreboard2");
		dragonAnim = new Animation(0.2f, atlasGS.findRegions("dragon"));
		ham = atlasGS.createSprite("ham");
		durian = atlasGS.createSprite("durian");
		pitaya = atlasGS.createSprite("pitaya");
		castle = atlasGS.createSprite("castle");
		iceEffect = atlasGS.createSprite("ice-effect");
		fogEffect = atlasGS.createSprite("fog-effect");
		// A single-frame animation lasting 0.3 seconds, built from one sprite rather than a region
		// list.
		blurredEffect = new Animation(0.3f, atlasGS.createSprite("blurred-effect"));
		invincibleEffect = atlasGS.createSprite("invincible-effect");
		return 1;
	}

	// DISPOSE GAME SCREEN
	public static void disposeGameScreen () {
		// The null check lets this run before any load; the atlas field is not cleared, so its old
		// sprites stay reachable after dispose.
		if (atlasGS != null) {
			atlasGS.dispose();
		}
	}
	
	// LOAD MENU SCREEN 1
	public static int loadMenuScreen1() {
		atlasMS1 = new TextureAtlas(Gdx.files.internal("data/menu1"));
		mainMenuBg = atlasMS1.createSprite("menu");
		hamHelp = atlasMS1.createSprite("ham");
		durianHelp = atlasMS1.createSprite("durian");
		pitayaHelp = atlasMS1.createSprite("pitaya");
		goGreyButton = atlasMS1.createSprite("go-grey");
		return 1;
	}

	// DISPOSE MENU SCREEN 1
	public static void disposeMenuScreen1 () {
		if (atlasMS1 != null) {
			atlasMS1.dispose();
		}
	}

	// LOAD MENU SCREEN 2
	public static int loadMenuScreen2() {
		atlasMS2 = new TextureAtlas(Gdx.files.internal("data/menu2"));
		settingsBg = atlasMS2.createSprite("options-bg");
		characterBg = atlasMS2.createSprite("box");
		arrow = new Sprite[4];
		arrow[0] = atlasMS2.createSprite("arrow1");
		arrow[1] = atlasMS2.createSprite("arrow2");
		arrow[2] = atlasMS2.createSprite("arrow3");
		arrow[3] = atlasMS2.createSprite("arrow4");
		monsterNormal = new Sprite[2];
		monsterNormal[0] = atlasMS2.createSprite("spirit1-normal");
		monsterNormal[1] = atlasMS2.createSprite("spirit2-normal");
		singlePlayerButton = atlasMS2.createSprite("single-player");
		multiPlayersButton = atlasMS2.createSprite("multi-players");
		settingsButton = atlasMS2.createSprite("setting");
		scoreButton = atlasMS2.createSprite("high-score");
		helpButton = atlasMS2.createSprite("help");
		musicOnButton = atlasMS2.createSprite("music-on");
		musicOffButton = atlasMS2.createSprite("music-off");
		soundOnButton = atlasMS2.createSprite("sound-on");
		soundOffButton = atlasMS2.createSprite("sound-off");
		backButton = atlasMS2.createSprite("back");
		goButton = atlasMS2.createSprite("go-light");
		mainmenuButton = atlasMS2.createSprite("main-menu");
		pause = atlasMS2.createSprite("pause");
		resumeButton = atlasMS2.createSprite("resume");
		restartButton = atlasMS2.createSprite("restart");
		playAgainButton = atlasMS2.createSprite("play-again");
		random = atlasMS2.createSprite("random");
		ice = atlasMS2.createSprite("ice");
		fog = atlasMS2.createSprite("fog");
		blurred = atlasMS2.createSprite("blurred");
		invincible = atlasMS2.createSprite("invincible");
		return 1;
	}

	// DISPOSE MENU SCREEN 2
	public static void disposeMenuScreen2 () {
		if (atlasMS2 != null) {
			atlasMS2.dispose();
		}
	}
	
	// LOAD FONT, MUSIC AND SOUNDS
	public static void load () {
		font = new BitmapFont(Gdx.files.internal("data/font.fnt"),
				Gdx.files.internal("data/font.png"), false);
		// load background music
		music = Gdx.audio.newMusic(Gdx.files.internal("data/music.mp3"));
		// Background music loops at half volume.
		music.setLooping(true);
		music.setVolume(0.5f);
		jumpSound = Gdx.audio.newSound(Gdx.files.internal("data/jump.mp3"));
		ropeSound = Gdx.audio.newSound(Gdx.files.internal("data/rope.mp3"));
		hitSound = Gdx.audio.newSound(Gdx.files.internal("data/hit.mp3"));
		hamSound = Gdx.audio.newSound(Gdx.files.internal("data/ham.mp3"));
		fruitSound = Gdx.audio.newSound(Gdx.files.internal("data/fruit.mp3"));
		clickSound = Gdx.audio.newSound(Gdx.files.internal("data/click.mp3"));
	}

	// SOUND PLAYER
	public static void playSound (Sound sound) {
		// Plays at full volume only when Settings.soundEnabled is true; otherwise the call does
		// nothing.
		if (Settings.soundEnabled) {
			sound.play(1);
		}
	}
}
