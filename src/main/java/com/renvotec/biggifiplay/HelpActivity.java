/*
 * Shows a three-page swipeable help screen whose page backgrounds are bitmaps chosen for the
 * screen orientation when the activity is created. onCreate reads the orientation and decodes one
 * bitmap per page through setPicResource. It then inflates the three page layouts with those
 * bitmaps as backgrounds and hands the fixed view list to BiggiFiPagerAdapter. Swiping to a page
 * sends its index to mHandler, which lights the matching one of three indicator buttons and sets
 * the title, and onDestroy recycles the bitmaps.
 */
package com.renvotec.biggifiplay;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvotec.biggifi.util.Log;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends Activity {

    /**
     * The three page views are inflated once in onCreate and kept for the life of the activity, so
     * the pager reuses the same objects on every swipe.
     */
    private View layout0 = null;
    private View layout1 = null;
    private View layout2 = null;
    private ViewPager mViewPager;
    private LayoutInflater mInflater;
    private List<Drawable> mDrawable;
    private BiggiFiPagerAdapter mAdapter;
    private List<View> mListViews;
    private Resources mRes = null;
    /**
     * Decoded page bitmaps, one slot per help page, indexed like the resource arrays and
     * mDrawable; onDestroy recycles them.
     */
    private Bitmap[] mBitmap = null;
    private int mItems;
    private ImageButton mImageBtn1;
    private ImageButton mImageBtn2;
    private ImageButton mImageBtn3;
    private TextView mTitleTv;
    
    /**
     * The portrait and landscape arrays must keep the same length and order, because mItems is
     * taken from the portrait array and both are indexed by the same page number.
     */
    private int[] mHelpPortraitRes = new int[] {
    		R.drawable.help_local_portrait,
    		R.drawable.help_host_portrait,
    		R.drawable.help_client_portrait,
    	};
    
    private int[] mHelpLandscapeRes = new int[] {
    		R.drawable.help_local_landscape,
    		R.drawable.help_host_landscape,
    		R.drawable.help_client_landscape,
    	};
    
    /**
     * Stays portrait when the configuration reports neither landscape nor portrait.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		// The no-title feature has to be requested before setContentView installs the layout, or
		// the window call fails.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help);
		
		int o = getResources().getConfiguration().orientation;
        if (o == Configuration.ORIENTATION_LANDSCAPE)
        {
        	orientation = Configuration.ORIENTATION_LANDSCAPE;
        } 
        else if (o == Configuration.ORIENTATION_PORTRAIT)
        {
        	orientation = Configuration.ORIENTATION_PORTRAIT;
        }
        
        ImageView quitBtn = (ImageView)findViewById(R.id.quit_btn);
        quitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}         	
        });
        
        mTitleTv = (TextView)findViewById(R.id.title);
        
        // mItems, mRes and mBitmap must be set before setPicResource, which sizes its loops by
        // them; with three resources it decodes three bitmaps.
        mItems = mHelpPortraitRes.length;
        mRes = getResources();
        mBitmap= new Bitmap[mItems];
        mDrawable = new ArrayList<Drawable>();
        setPicResource();
        
		mListViews = new ArrayList<View>();
		mInflater = getLayoutInflater();

		// Pages are bound by position: mDrawable.get(i) is the bitmap decoded for page i, so the
		// layout order here must match the resource arrays.
		layout0 = mInflater.inflate(R.layout.help0, null);
		layout0.setBackgroundDrawable(mDrawable.get(0));
		layout1 = mInflater.inflate(R.layout.help1, null);
		layout1.setBackgroundDrawable(mDrawable.get(1));
		layout2 = mInflater.inflate(R.layout.help2, null);
		layout2.setBackgroundDrawable(mDrawable.get(2));
		
		mListViews.add(layout0);
		mListViews.add(layout1);
		mListViews.add(layout2);
		
		mAdapter = new BiggiFiPagerAdapter();
		mViewPager = (ViewPager) findViewById(R.id.help);
		mViewPager.setAdapter(mAdapter);
        // The change listener is attached only after the first page is set, so page 0's indicator
        // is lit by hand at the end of onCreate instead of through mHandler.
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageSelected(int arg0) {
				Log.d("k", "onPageSelected - " + arg0);
				// The selected page index travels as msg.what, which mHandler maps to an indicator
				// and a title.
				mHandler.sendEmptyMessage(arg0);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
            
        mImageBtn1 = (ImageButton)findViewById(R.id.mImageBtn1);
        mImageBtn1.setBackgroundResource(R.drawable.light_selection);
        mImageBtn2 = (ImageButton)findViewById(R.id.mImageBtn2);
        mImageBtn3 = (ImageButton)findViewById(R.id.mImageBtn3);
	}
	
	private void setPicResource() {
		int i = 0;
		// Recycles any bitmaps still held from an earlier decode before replacing them; on the
		// first call every slot is null and nothing is recycled.
		for (i = 0; i < mBitmap.length; i++) {
			if (mBitmap!= null && mBitmap[i] != null && !mBitmap[i].isRecycled())
				mBitmap[i].recycle();
		}
		
		for (i = 0; i < mItems; i++) {
			if (orientation == Configuration.ORIENTATION_LANDSCAPE)
				mBitmap[i] = BitmapFactory.decodeResource(mRes, mHelpLandscapeRes[i]);
			else 
				mBitmap[i] = BitmapFactory.decodeResource(mRes, mHelpPortraitRes[i]);
			// Drawables are appended in decode order, so index 0 wraps the local image, 1 the host
			// image and 2 the client image.
			mDrawable.add(new BitmapDrawable(mBitmap[i]));
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the decoded pixel memory once the activity is gone; null or already recycled slots
		// are skipped.
		for ( int i = 0; i < mBitmap.length; i++) {
			if (mBitmap!= null && mBitmap[i] != null && !mBitmap[i].isRecycled())
				mBitmap[i].recycle();
		}
	}
	
	@Override
   	public boolean onKeyDown(int keyCode, KeyEvent event) { 
   		switch (keyCode) {
   		// Back finishes the activity, and the event is still passed on to the superclass.
   		case KeyEvent.KEYCODE_BACK:
   			finish();
   			break;
   		default:
   			break;
   		}
   		return super.onKeyDown(keyCode, event);
   	}
	
	/**
	 * Serves the fixed mListViews list, and each page's key object is the page View itself. The
	 * view is added to the pager when instantiated and removed when destroyed.
	 */
	private class BiggiFiPagerAdapter extends PagerAdapter
	{
		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView(mListViews.get(position));
		}

		@Override
		public void finishUpdate(View view) {}

		@Override
		public Object instantiateItem(View collection, int position) {
			((ViewPager) collection).addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View collection, Object arg1) {
			return collection == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so restoreState has nothing to read.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {}
	}
	
	// Highlights the page indicator and sets the title for the selected page
	private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what is the page index from onPageSelected. Page 1, for example, lights
            // mImageBtn2, dims the other two buttons and shows the title Host, while any other
            // value changes nothing.
            switch (msg.what) {
            case 0:
            	mImageBtn1.setBackgroundResource(R.drawable.light_selection);
                mImageBtn2.setBackgroundResource(R.drawable.font);
                mImageBtn3.setBackgroundResource(R.drawable.font);
                mTitleTv.setText("Local");
            	break;
            	
            case 1:
            	mImageBtn2.setBackgroundResource(R.drawable.light_selection);
                mImageBtn1.setBackgroundResource(R.drawable.font);
                mImageBtn3.setBackgroundResource(R.drawable.font);
                mTitleTv.setText("Host");
            	break;
            	
            case 2:
            	mImageBtn3.setBackgroundResource(R.drawable.light_selection);
            	mImageBtn1.setBackgroundResource(R.drawable.font);
            	mImageBtn2.setBackgroundResource(R.drawable.font);
            	mTitleTv.setText("Client");
            	break;
            	
            default:
            	break;
            }
        }
    };
}
