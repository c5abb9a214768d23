/*
 * Runs the jumper game in a full-screen Android activity and lays two banner ad views over the
 * game view. onCreate reads the last known location once to decide which banner applies. It also
 * reads the Mode and IP extras from the launching intent and then builds the JumperGame. That
 * constructor reads back the static mBFJump and IP fields, so both must be set before the game is
 * created. The game later calls showAds, which posts a message to a Handler that switches the
 * banner visibility. The Back key is caught during play and turned into a flag on the game.
 */
package com.renvotec.biggifiplay.builtin.jump;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.adview.AdViewLayout;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.baidu.mobstat.StatService;
import com.renvotec.biggifi.util.Log;
import com.renvotec.biggifiplay.ads.AdsController;
import com.renvotec.biggifiplay.builtin.jump.screen.Screen;
import com.tapfortap.AdView;
import com.tapfortap.TapForTap;

public class BiggiFiJump extends AndroidApplication implements AdsController{
	private static final String TAG = "BiggiFiJump";
	
	// Needed for TFT.com ads
	protected com.tapfortap.AdView adViewUS;
	// Needed for custom ads
    protected AdViewLayout adViewChina;
    
    private static final int MINI_HEAP_SIZE = 7 * 1024 * 1024;
    
    /**
     * Static handle to the running activity that Game and Settings use to reach it, so it is
     * assigned at the very start of onCreate.
     */
    public static BiggiFiJump mBFJump;
    public static Vibrator vibrator;
    
    /**
     * Host address from the launching intent; the Game constructor reads it to build a Slave in
     * slave mode, so it is set before the game is created.
     */
    public static String IP;
    
    private Game game;

    // For GPS
    private LocationManager locationManager;
    private LocationListener locationListener;
    /**
     * Chooses which banner is shown; stays false when there is no provider or no last known
     * location.
     */
    private boolean isInChina = false;
    
	@Override
    public void onCreate (Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        
        mBFJump = this;
                
        // GPS Location
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();

        // Best enabled provider for an empty Criteria; null when none is enabled, which leads to
        // the not-in-China branch.
        String Provider = locationManager.getBestProvider(criteria, true);
        Log.i(TAG, "Provider is: " + Provider);

        if (Provider != null) {
    		// PERFORM AN INITIAL READ
    		Location location = locationManager.getLastKnownLocation(Provider);
    		// The location is read only once here; a null fix leaves isInChina at false.
    		if (location != null) {
    			double Lat = location.getLatitude();
    			double Lng = location.getLongitude();
    			Log.i(TAG, "Location changed : Lat: " + Lat + " Lng: " + Lng);
    			// A fixed latitude/longitude rectangle decides the flag: Lat 10.0, Lng 100.0 falls
    			// inside and sets it true, while Lat 40.0, Lng -74.0 fails Lng >= 73.55 and sets
    			// it false.
    			if (Lat >= 3.85 && Lat <= 53.55 && Lng >= 73.55 && Lng <= 135.083)
    			{
    				Log.i(TAG, "I am in China!");
    				isInChina = true;
    			}
    			else
    			{
    				Log.i(TAG, "I am  not in China!");
    				isInChina = false;
    			}
    		}
    	}
    	else
    	{
    		Log.i(TAG, "I am  not in China!");
    		isInChina = false;
    	}
    	// GPS Location End
    	
    	vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        
    	RelativeLayout layout = new RelativeLayout(this); 
        
        // Keep screen ON
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // Hide title bar & status bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        
        Intent startingIntent = this.getIntent();
        // A missing Mode extra falls back to local play; the Game constructor matches Host, Slave
        // and Local, and any other string keeps Game's default mode value.
        String mode = startingIntent.getStringExtra("Mode");
        if(mode == null){
        	mode = "Local";
        }
        IP = startingIntent.getStringExtra("IP");
        Log.i(TAG, "BiggiFiJump in mode: " + mode + ", IP: " + IP);
        // The activity is passed as the AdsController, and the Game constructor may call showAds
        // before this assignment completes, which is why showAds checks game for null.
        game = new JumperGame(mode, this);
        
        View gameView = initializeForView(game, false);
        layout.addView(gameView);
        
        TapForTap.setDefaultAppId("YOUR_TAPFORTAP_APP_ID");
        TapForTap.checkIn( this );
        
        adViewUS = new com.tapfortap.AdView(this); 
        adViewUS.setMinimumHeight(50);
		adViewUS.setMinimumWidth(320);
		adViewUS.setListener(new AdView.AdViewListener() {
			public void didReceiveAd() {
				Log.i(TAG, "Tap for Tap ad received");
			}

			public void didFailToReceiveAd(String reason) {
				Log.d(TAG, "Tap for Tap failed to receive ad: " + reason);
			}
		});
		adViewUS.loadAds();
		
        adViewChina = new AdViewLayout(this,
                "YOUR_ADVIEW_SDK_KEY");

        // Create layout parameters for the banner 
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(AdViewLayout.LayoutParams.WRAP_CONTENT,
                AdViewLayout.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Both banners use the same parameters, so they share the top-right corner and only one is
        // meant to stay visible.
        layout.addView(adViewChina, adParams);
        
        layout.addView(adViewUS, adParams);
        
        setContentView(layout);
        
        // Hides the banner that does not match the location check; the SHOW_ADS message later
        // applies the same choice.
        if (isInChina == false)
        	adViewChina.setVisibility(View.GONE);
        else
    		adViewUS.setVisibility(View.GONE);
	}
    
    @Override
    protected void onResume() {
    	super.onResume();
    	StatService.onResume(this);
    }
    
	@Override
    protected void onPause() {
    	super.onPause();
    	StatService.onPause(this);
    }
    
    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        boolean handled = false;
        
        Log.i(TAG, "keyCode: " + keycode);
        Log.i(TAG, "game.screenState: " + game.screenState);
        
    	switch (keycode) {        
        case KeyEvent.KEYCODE_BACK:
        	// Back during play is only flagged for the game to act on and is consumed; on other
        	// screens, or for other keys, the default activity handling runs.
        	if (game.screenState == Screen.SCREEN_GAME) {
        		game.BackClicked = true;
        		handled = true;
        	}
        	break;
        }
    	
    	if (!handled) {
    		handled = super.onKeyDown(keycode, e);
    	}
    	
    	return handled;
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	Log.d(TAG, "onDestroy");
    }

    
    private final int SHOW_ADS = 1;
    private final int HIDE_ADS = 0;
    /**
     * Built during construction on the main thread, so visibility changes requested through
     * showAds from any thread run on the thread that owns the views.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
            case SHOW_ADS:
            {       	
            	if(isInChina == false){// in USA
        			Log.i(TAG, "Show US ads");
            		adViewUS.setVisibility(View.VISIBLE);
					adViewChina.setVisibility(View.GONE);
        		}
        		else{ // in China
        			Log.i(TAG, "Show China ads");
					adViewChina.setVisibility(View.VISIBLE);
            		adViewUS.setVisibility(View.GONE);         
            	}
                break;
            }
            case HIDE_ADS:
            {
            	Log.i(TAG, "Hide US and China ads");
            	adViewUS.setVisibility(View.GONE);
            	adViewChina.setVisibility(View.GONE);
            	break;
            }
            }
        }
    };
    
    @Override
    public void showAds(boolean show) {
    	if (game != null) {
    		// A TV host never shows ads: show is forced to false, so HIDE_ADS is sent.
    		if (game.mode == JumperGame.GAME_TV_HOST) {
    			show = false;
    		}
    	}
    	handler.sendEmptyMessage(show ? SHOW_ADS : HIDE_ADS);
    }
}
