/*
 * Base libGDX application listener that holds the current Screen, a shared SpriteBatch and the
 * connection role chosen from a mode string. In host mode, each render first polls both client
 * slots for commands and answers state queries with screenState. It then updates and draws the
 * current screen with the frame's delta time. dispose tells the other side to exit before it
 * releases the screen. Subclasses supply the first screen through getStartScreen, which create
 * calls.
 */
package com.renvotec.biggifiplay.builtin.jump;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.renvotec.biggifi.api.Host;
import com.renvotec.biggifi.api.Slave;
import com.renvotec.biggifi.util.Log;
import com.renvotec.biggifiplay.ads.AdsController;
import com.renvotec.biggifiplay.builtin.jump.screen.Screen;

public abstract class Game implements ApplicationListener {
	private static final String TAG = "Game";

	private Screen screen;
	public SpriteBatch batch;
	public AdsController adsCtrl;
	
	public Host host;
	public Slave slave;
	
	public static final int GAME_LOAD_MENU_SCREEN = 0;
	public static final int GAME_LOAD_GAME_SCREEN = 1;
	
	public static final int GAME_LOCAL = 0;
	public static final int GAME_TV_HOST = 1;
	public static final int GAME_TV_SLAVE = 2;
	
	public int playerNum = 1;
	public int mode = GAME_TV_HOST;
	
	public int loadingScreen;
	
	public String cmdStr;
	public String cmdStr1;
	
	/**
	 * Current screen id, sent to any client that asks for hostState.
	 */
	public int screenState = Screen.SCREEN_MAINMENU;
	public boolean BackClicked = false;
	
	public int P1 = 0;
	public int P2 = 1;
	
	public Game(String Mode, AdsController adsCtrl) {
    	Log.i(TAG, "mode = " + mode);
    	
		this.adsCtrl = adsCtrl;
    	// Mode must not be null; an unrecognised value leaves mode at its GAME_TV_HOST default
    	// without creating a Host.
    	if(Mode.equals("Host")) {
    		mode = GAME_TV_HOST;
    		adsCtrl.showAds(false);
    		host = new Host(BiggiFiJump.mBFJump);
    	}
    	else if(Mode.equals("Slave")) {
    		mode = GAME_TV_SLAVE;
    		slave = new Slave(BiggiFiJump.IP);
    	}
    	else if(Mode.equals("Local")) {
    		mode = GAME_LOCAL;
    	}
    	
	}
	
	/**
	 * Pauses and disposes the outgoing screen before the swap; the incoming screen is not resumed
	 * here.
	 */
	public void setScreen (Screen screen) {
		this.screen.pause();
		this.screen.dispose();
		this.screen = screen;
	}
	
	@Override
	public void create () {
		Log.d(TAG, "create");
		batch = new SpriteBatch(180);
		screen = getStartScreen();
		loadingScreen = GAME_LOAD_MENU_SCREEN;
	}
	
	@Override
	public void resume () {
		Log.d(TAG, "resume");
		screen.resume();
	}
	
	public abstract Screen getStartScreen();

	@Override
	public void render () {
		
		// Host recv msg to known client's info
		if(mode == GAME_TV_HOST) {
			// Slot 0 handles both hostState and hostExit, while slot 1 only answers hostState.
			if(host.justRecvStr(0)) {
				cmdStr = host.getCmdStr(0);
				Log.i(TAG, "cmdStr: " + cmdStr);
				if(cmdStr.equals("hostState")) {	// Send Host's Current screenState to Client
					Log.i(TAG, "screenState: " + screenState);
					host.sendCmdInt(0, screenState);
				}
				else if(cmdStr.equals("hostExit")) {
					BiggiFiJump.mBFJump.finish();
				}
			}
			if(host.justRecvStr(1)) {
				cmdStr1 = host.getCmdStr(1);
				Log.i(TAG, "cmdStr1: " + cmdStr1);
				if(cmdStr1.equals("hostState")) {	// Send Host's Current screenState to Client
					Log.i(TAG, "screenState: " + screenState);
					host.sendCmdInt(1, screenState);				
				}				
			}
		}
		
		screen.update(Gdx.graphics.getDeltaTime());
		screen.present(Gdx.graphics.getDeltaTime());		
	}

	@Override
	public void resize (int width, int height) {

	}

	@Override
	public void pause () {
		screen.pause();
	}

	@Override
	public void dispose () {
		Log.d(TAG, "dispose");
		if(mode == GAME_TV_HOST) {
			// Slots 0 and 1 are the same two clients that render polls.
			for(int i=0; i<2; i++)
				host.sendCmdStr(i, "clientExit");		
		}
		if(mode == GAME_TV_SLAVE) {
			slave.sendCmdStr("hostExit");
			slave.disconnect();
		}
		screen.dispose();
	}
}
