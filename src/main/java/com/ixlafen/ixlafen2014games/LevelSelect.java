/*
 * Shows eight level buttons, paints the unlocked ones from shared preferences, and starts GamePlay
 * for an unlocked level with request code 1. Unlock state lives under keys "l1" to "l8", and only
 * level 1 is unlocked by default. When a finished level returns at least 500 points,
 * onActivityResult writes the next level's key and then calls btns again to re-read and repaint. A
 * right-to-left fling, or unlocking level 9, replaces this screen with a second selection
 * activity. Tapping a locked button shows a toast instead of starting a level.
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

public class LevelSelect extends Activity implements GestureDetector.OnGestureListener { 
     private GestureDetector gestureScanner; //instance of class
     public static final String SHARED_PREFS_NAME="com.ixlafen.ixlafen2014games";      
     private boolean levelUnlocked1;
     private boolean levelUnlocked2;
     private boolean levelUnlocked3;
     private boolean levelUnlocked4;
     private boolean levelUnlocked5;    
     private boolean levelUnlocked6;    
     private boolean levelUnlocked7;    
     private boolean levelUnlocked8;    
     
     private int cur_btn;
     
     private ImageView btn_1;
     private ImageView btn_2;
     private ImageView btn_3;
     private ImageView btn_4;
     private ImageView btn_5;
     private ImageView btn_6;
     private ImageView btn_7;
     private ImageView btn_8;

     private SharedPreferences mPrefs=null; //sharedpreferences pointer
     
     @Override 
     public void onCreate(Bundle savedInstanceState) 
     { 
         super.onCreate(savedInstanceState); 
         setContentView(R.layout.levelselect);

         // Handles the touches forwarded from onTouchEvent, with this activity as its listener.
         gestureScanner = new GestureDetector(this);
         
         // Must be loaded before btns(), which reads the unlock flags from it.
         mPrefs = getSharedPreferences(SHARED_PREFS_NAME,MODE_PRIVATE); //load prefs  
         
         btns();
         
        // Create an ad
        new AdsClass(this);
     } 
     
     // binds the level buttons and marks the unlocked levels
     public void btns(){
        btn_1=(ImageView)findViewById(R.id.btn_1);
        btn_2=(ImageView)findViewById(R.id.btn_2); 
        btn_3=(ImageView)findViewById(R.id.btn_3);
        btn_4=(ImageView)findViewById(R.id.btn_4);
        btn_5=(ImageView)findViewById(R.id.btn_5);
        btn_6=(ImageView)findViewById(R.id.btn_6);
        btn_7=(ImageView)findViewById(R.id.btn_7);
        btn_8=(ImageView)findViewById(R.id.btn_8);
        
        
        // Only level 1 defaults to unlocked; every other key stays false until onActivityResult
        // writes it.
        levelUnlocked1 = mPrefs.getBoolean("l1", true);        
        levelUnlocked2 = mPrefs.getBoolean("l2", false); 
        levelUnlocked3 = mPrefs.getBoolean("l3", false);
        levelUnlocked4 = mPrefs.getBoolean("l4", false);
        levelUnlocked5 = mPrefs.getBoolean("l5", false);    
        levelUnlocked6 = mPrefs.getBoolean("l6", false);
        levelUnlocked7 = mPrefs.getBoolean("l7", false);
        levelUnlocked8 = mPrefs.getBoolean("l8", false);
        
        // Locked buttons keep their layout image and unlocked ones switch to btn_un; the shown
        // code only ever writes true, so a button never switches back.
        if (levelUnlocked1){btn_1.setImageResource(R.drawable.btn_un);}      
        if (levelUnlocked2){btn_2.setImageResource(R.drawable.btn_un);} 
        if (levelUnlocked3){btn_3.setImageResource(R.drawable.btn_un);}
        if (levelUnlocked4){btn_4.setImageResource(R.drawable.btn_un);}
        if (levelUnlocked5){btn_5.setImageResource(R.drawable.btn_un);}    
        if (levelUnlocked6){btn_6.setImageResource(R.drawable.btn_un);}
        if (levelUnlocked7){btn_7.setImageResource(R.drawable.btn_un);}
        if (levelUnlocked8){btn_8.setImageResource(R.drawable.btn_un);}
 
        // Level 1 has no locked branch, so a tap while its flag is false does nothing.
        btn_1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (levelUnlocked1){
					// GamePlay is started by its action string. The "clicked" extra selects its
					// question set and comes back as returnedClick. Every level uses request code
					// 1, which onActivityResult switches on.
					Intent i = new Intent("com.ixlafen.ixlafen2014games.GamePlay");
			    	i.putExtra("clicked", 1);
			    	startActivityForResult(i, 1);
				}
			}
		});
     	
        btn_2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (levelUnlocked2){
					Intent i = new Intent("com.ixlafen.ixlafen2014games.GamePlay");
					i.putExtra("clicked", 2);
			    	startActivityForResult(i, 1);
				} else{
					toastLocked();
				}
			}
		});
        btn_3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (levelUnlocked3){
					Intent i = new Intent("com.ixlafen.ixlafen2014games.GamePlay");
					i.putExtra("clicked", 3);
					startActivityForResult(i, 1);
				} else{
					toastLocked();
				}
			}
		});
        btn_4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (levelUnlocked4){
					Intent i = new Intent("com.ixlafen.ixlafen2014games.GamePlay");
					i.putExtra("clicked", 4);
					startActivityForResult(i, 1);
				} else{
					toastLocked();
				}
			}
		});
        btn_5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (levelUnlocked5){
					Intent i = new Intent("com.ixlafen.ixlafen2014games.GamePlay");
					i.putExtra("clicked", 5);
					startActivityForResult(i, 1);
				} else{
					toastLocked();
				}
			}
		});
        
        
        btn_6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (levelUnlocked6){
					Intent i = new Intent("com.ixlafen.ixlafen2014games.GamePlay");
					i.putExtra("clicked", 6);
					startActivityForResult(i, 1);
				} else{
					toastLocked();
				}
			}
		});
        
        btn_7.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (levelUnlocked7){
					Intent i = new Intent("com.ixlafen.ixlafen2014games.GamePlay");
					i.putExtra("clicked", 7);
					startActivityForResult(i, 1);
				} else{
					toastLocked();
				}
			}
		});
        
        btn_8.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (levelUnlocked8){
					Intent i = new Intent("com.ixlafen.ixlafen2014games.GamePlay");
					i.putExtra("clicked", 8);
					startActivityForResult(i, 1);
				} else{
					toastLocked();
				}
			}
		});
     }
     
     private void toastLocked(){
    	 // The 500 threshold matches the check in onActivityResult; at 100 points per right
    	 // answer, five right answers are needed.
    	 String toLevelTxt="To " + "ixlafen2014games you must get a 500 or greater score on previous ixlafen2014games.";
    	 Toast.makeText(getApplicationContext(),toLevelTxt,Toast.LENGTH_SHORT).show();	
     }
     
    /** 
     * To capture the returning activity data
     * arguments:
     * 	requestCode,intent with result code
     */
    @Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
            super.onActivityResult(requestCode, resultCode, data);           
            switch(requestCode){ 
            case 1:
            {
            // If the player leaves GamePlay without it setting a result, for example with Back,
            // data is null and getIntExtra throws. The empty catch swallows this, so nothing
            // unlocks, and btns() still runs below.
            try{ 
                    int ret_score = data.getIntExtra("returnedData", 0);

                    int ret_click = data.getIntExtra("returnedClick", 0);

                    // Unlocks the level after the one played; e.g. level 3 returned with 600
                    // writes "l4" = true. Passing an already passed level again just rewrites the
                    // same key.
                    if (ret_score>=500){
                                mPrefs = getSharedPreferences(SHARED_PREFS_NAME,MODE_PRIVATE); //load prefs  
                                SharedPreferences.Editor editor = mPrefs.edit(); //open shared preferences for edit
                                editor.putBoolean("l"+(ret_click+1),true);
                                // commit stores the change before btns() below reads the flags
                                // again.
                                editor.commit(); // apply 
                                // Reaching key "l16" shows the closing message instead of the
                                // unlock toast.
                                if ((ret_click+1)==16){
                                	Toast.makeText(getApplicationContext(),"Congratulations, stay tuned for more ixlafen2014gamess!.",Toast.LENGTH_SHORT).show();	
                                	}else{
		                            Toast.makeText(getApplicationContext(),"ixlafen2014games "+(ret_click+1)+" has"+ " been ixlafen2014gamesed.",Toast.LENGTH_SHORT).show();	
		                            
		                            // Level 9 has no button on this screen, so unlocking it opens
		                            // the second selection screen and closes this one.
		                            if ((ret_click+1)==9){
		    							Intent i = new Intent("com.ixlafen.ixlafen2014games.ixlafen2014gamesSelect2");
		   	                            startActivityForResult(i, 1);
		   	                        	finish();
		   	                            overridePendingTransition(R.anim.right1left,R.anim.left1right);
		    	                        
		    							}
                                	}
                    	} 

                } catch(Exception e) { } 
            } 
        } 
        // Runs after every result, whether or not anything unlocked, re-reading preferences,
        // repainting the buttons and re-attaching all click listeners.
        btns();
    } 

     /**
     * When user touches the screen ontouch event on view is called 
     */
     @Override 
     public boolean onTouchEvent(MotionEvent me) 
     { 
             // Touches not consumed by child views reach the gesture detector, which calls
             // onFling.
             return gestureScanner.onTouchEvent(me); 
     } 
     @Override 
     public boolean onDown(MotionEvent e) 
     { 
             return false; 
     } 
     
    /**
    * This function is called when fling gesture event occurs
    * @e1 ,@e2 :on which the fling gesture is occurred
    * @velocityX,velocityY :fling gesture velocity values.
    */
     @Override 
     public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) 
     { 
             final int SWIPERIGHT=0, SWIPELEFT=1;
             int SWIPE; 
             // Only the start and end x are compared: a finger moving left (start x greater)
             // counts as SWIPELEFT, and equal x counts as SWIPERIGHT. Velocity and y are ignored,
             // so any fling counts.
             if (e1.getX() > e2.getX()) 
             { 
                     SWIPE = SWIPELEFT;//right to left swipe 
             } 
             else 
             { 
                     SWIPE = SWIPERIGHT;//left to right swipe 
             } 
             switch (SWIPE) 
             { 
                     case SWIPERIGHT: //Left to right swipe applied 
                            // Intentionally Left Blank   
                             break; 
                     case SWIPELEFT: // right to left swipe applied 
                             // Same move as the level-9 unlock: start the second screen, finish
                             // this one, then set the slide animation for the switch.
                             Intent i = new Intent("com.ixlafen.ixlafen2014games.ixlafen2014gamesSelect2");
         	                startActivityForResult(i, 1);
         	               	finish();
         	                overridePendingTransition(R.anim.right1left,R.anim.left1right);

                             break; 

                           default: 
                             break; 
                            }
             // Reports the fling as handled in both directions.
             return true;
     } 

     @Override 
     public void onLongPress(MotionEvent e) 
     { 

     } 
     @Override 
     public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) 
     { 
             return false; 
     } 
     
    /**
     * This function is called when show press gesture event occurs
     * @MotionEvent event :on which the showpress gesture is occurred     
     */
     @Override 
     public void onShowPress(MotionEvent e) 
     { 

     } 
     
     /**
     * This function is called when single tap gesture event occurs
     * @MotionEvent event :on which the single tap gesture is occurred     
     */
     @Override 
     public boolean onSingleTapUp(MotionEvent e) 
     { 
             return false; 
     } 

}
