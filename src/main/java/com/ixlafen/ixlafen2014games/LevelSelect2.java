/*
 * Shows a second page of eight level buttons for levels 9 through 16, whose unlocked state is read
 * from shared preferences under the keys "l9" to "l16". Tapping an unlocked button starts the
 * GamePlay action with that level number and waits for a result, while a locked one shows a toast.
 * When a game returns a score of 500 or more, the key for the following level is set to true, and
 * btns() runs again to redraw the buttons and rebuild their listeners from the stored flags. A
 * fling to the right opens the game select screen and closes this one.
 */
package com.ixlafen.ixlafen2014games;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

public class LevelSelect2 extends Activity implements GestureDetector.OnGestureListener{

	public final static String SHARED_PREFS_NAME = "com.ixlafen.ixlafen2014games";
	/**
	 * btn_1 to btn_8 map in order to levels 9 to 16, each paired with the unlockedLevel flag in
	 * the same position below.
	 */
	private ImageView btn_1, btn_2, btn_3, btn_4, btn_5, btn_6, btn_7, btn_8;
	private boolean unlockedLevel9, unlockedLevel10, unlockedLevel11, unlockedLevel12, unlockedLevel13,
			unlockedLevel14, unlockedLevel15, unlockedLevel16;
	private int cur_btn;
	private SharedPreferences mPrefs = null;
	private GestureDetector gestureScanner;
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.levelselect_2);
        // The activity itself is the listener, so flings forwarded by onTouchEvent arrive in
        // onFling.
        gestureScanner = new GestureDetector(this);
        // Must be assigned before btns(), which reads every level flag from it.
        mPrefs = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
        btns();
        new AdsClass(this);
    }
    public void btns(){
    	btn_1 = (ImageView) findViewById(R.id.btn_1);
    	btn_2 = (ImageView) findViewById(R.id.btn_2);
    	btn_3 = (ImageView) findViewById(R.id.btn_3);
    	btn_4 = (ImageView) findViewById(R.id.btn_4);
    	btn_5 = (ImageView) findViewById(R.id.btn_5);
    	btn_6 = (ImageView) findViewById(R.id.btn_6);
    	btn_7 = (ImageView) findViewById(R.id.btn_7);
    	btn_8 = (ImageView) findViewById(R.id.btn_8);
    	 
    	// A missing key reads as false, so on first run all eight levels count as locked and their
    	// taps only show the toast.
    	unlockedLevel9 = mPrefs.getBoolean("l9", false);
    	unlockedLevel10 = mPrefs.getBoolean("l10", false);
    	unlockedLevel11 = mPrefs.getBoolean("l11", false);
    	unlockedLevel12 = mPrefs.getBoolean("l12", false);
    	unlockedLevel13 = mPrefs.getBoolean("l13", false);
    	unlockedLevel14 = mPrefs.getBoolean("l14", false);
    	unlockedLevel15 = mPrefs.getBoolean("l15", false);
    	unlockedLevel16 = mPrefs.getBoolean("l16", false);

    	// Only unlocked buttons get a new image, and no branch sets a locked image.
    	if (unlockedLevel9 == true){
     	   btn_1.setImageResource(R.drawable.btn_un);
    	}
    	if (unlockedLevel10 == true){
      	   btn_2.setImageResource(R.drawable.btn_un);
    	}
    	if (unlockedLevel11 == true){
      	   btn_3.setImageResource(R.drawable.btn_un);
    	}
    	if (unlockedLevel12 == true){
      	   btn_4.setImageResource(R.drawable.btn_un);
    	}
    	if (unlockedLevel13 == true){
      	   btn_5.setImageResource(R.drawable.btn_un);
    	}
    	if (unlockedLevel14 == true){
      	   btn_6.setImageResource(R.drawable.btn_un);
    	}
    	if (unlockedLevel15 == true){
      	   btn_7.setImageResource(R.drawable.btn_un);
    	}
    	if (unlockedLevel16 == true){
      	   btn_8.setImageResource(R.drawable.btn_un);
    	}
    	
    	// Each listener checks its flag field at tap time, not when it is attached, and sends its
    	// level number as the clicked extra. Request code 1 is the one onActivityResult handles.
    	btn_1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (unlockedLevel9 == true){
					Intent i = new Intent("com.ixlafen.ixlafen2014games.GamePlay");
		    		i.putExtra("clicked", 9);
		    		startActivityForResult(i, 1);
	    		} else{
	    			toastLocked();
	    		}
			}
		});
    	btn_2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (unlockedLevel10 == true){
					Intent i = new Intent("com.ixlafen.ixlafen2014games.GamePlay");
		    		i.putExtra("clicked", 10);
		    		startActivityForResult(i, 1);
	    		} else{
	    			toastLocked();
	    		}
			}
		});
    	btn_3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (unlockedLevel11 == true){
					Intent i = new Intent("com.ixlafen.ixlafen2014games.GamePlay");
		    		i.putExtra("clicked", 11);
		    		startActivityForResult(i, 1);
	    		} else{
	    			toastLocked();
	    		}
			}
		});
    	btn_4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (unlockedLevel12 == true){
					Intent i = new Intent("com.ixlafen.ixlafen2014games.GamePlay");
		    		i.putExtra("clicked", 12);
		    		startActivityForResult(i, 1);
	    		} else{
	    			toastLocked();
	    		}
			}
		});
    	btn_5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (unlockedLevel13 == true){
					Intent i = new Intent("com.ixlafen.ixlafen2014games.GamePlay");
		    		i.putExtra("clicked", 13);
		    		startActivityForResult(i, 1);
	    		} else{
	    			toastLocked();
	    		}
			}
		});
    	btn_6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (unlockedLevel14 == true){
					Intent i = new Intent("com.ixlafen.ixlafen2014games.GamePlay");
		    		i.putExtra("clicked", 14);
		    		startActivityForResult(i, 1);
	    		} else{
	    			toastLocked();
	    		}
			}
		});
    	btn_7.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (unlockedLevel15 == true){
					Intent i = new Intent("com.ixlafen.ixlafen2014games.GamePlay");
		    		i.putExtra("clicked", 15);
		    		startActivityForResult(i, 1);
	    		} else{
	    			toastLocked();
	    		}
			}
		});
    	btn_8.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (unlockedLevel16 == true){
					Intent i = new Intent("com.ixlafen.ixlafen2014games.GamePlay");
		    		i.putExtra("clicked", 16);
		    		startActivityForResult(i, 1);
	    		} else{
	    			toastLocked();
	    		}
			}
		});
    }
    /**
     * Shared by all eight listeners for taps on a locked level.
     */
    private void toastLocked(){
    	Toast.makeText(getApplicationContext(), "To puzzlehub you must get a 500 or greater score on previous puzzlehub.", Toast.LENGTH_SHORT).show();
	}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
 	     super.onActivityResult(requestCode, resultCode, data);
 	     // Any request code other than 1 skips the unlock step but still reaches the refresh
 	     // below.
 	     switch(requestCode) {
 	     case (1) : {
 	         // A null data intent makes getIntExtra throw, and the empty catch swallows that.
 	         // Missing extras default to 0, which is below 500, so in both cases nothing is
 	         // unlocked.
 	         try{
	        	 int ret_score = data.getIntExtra("returnedData",0);
	        	 int ret_click = data.getIntExtra("returnedClick",0);
	         if(ret_score >= 500){	//unlocks the next level if a score of 500 or more is achieved
	     		mPrefs = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
        		SharedPreferences.Editor editor = mPrefs.edit();
        		// The key is built from the returned level plus one. For example, a score of 620
        		// on level 12 stores l13 as true, and the toast then names level 13.
        		editor.putBoolean("l" + (ret_click + 1), true);
        		editor.commit();
        		// Finishing level 16 writes l17, which no button on this page reads, and shows the
        		// closing message instead of an unlock notice.
        		if(ret_click + 1 == 17){
        			Toast.makeText(getApplicationContext(), "Congratulations, stay tuned for more puzzlehubs!.", Toast.LENGTH_SHORT).show();
        		}else{
             	Toast.makeText(getApplicationContext(), "puzzlehub " + (ret_click + 1) + " has been puzzlehubed.", Toast.LENGTH_SHORT).show();
        		}
	         }
 	         } catch (Exception e){
	  	     }
 	         break;
 	     } 
 	     }
 	     // Runs after every result so that the buttons show any flag just written. It also
 	     // attaches fresh click listeners.
 	     btns();
 	}  
	/**
	 * Touches that no child view consumes go to the gesture detector, which calls the listener
	 * methods below.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return gestureScanner.onTouchEvent(event);
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		final int SWIPERIGHT = 0;
		final int SWIPELEFT = 1;
		int SWIPE = SWIPERIGHT;

		// A fling that ends to the left of where it started is a left swipe. An equal or larger
		// end X counts as a right swipe.
		if (e1.getX() > e2.getX()) {
			SWIPE = SWIPELEFT;
		}
		// Only a right swipe navigates. A left swipe is still reported as handled but does
		// nothing.
		if (SWIPE != SWIPELEFT) {
			Intent i = new Intent("com.ixlafen.ixlafen2014games.ixlafen2014gamesSelect");
    		startActivityForResult(i, 1);
 	     // Closing this screen means the select screen replaces it rather than stacking on top of
 	     // it. The animation pair set next applies to this switch.
 	     finish();
    		 overridePendingTransition(R.anim.left2right, R.anim.right2left);
		}
		return true;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
