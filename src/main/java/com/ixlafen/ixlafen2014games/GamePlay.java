/*
 * Runs one quiz level as an activity started for a result. The level number arrives in the
 * "clicked" extra. Each question is one string resource whose "@"-separated fields hold the
 * question text, six answer labels and the number of the correct button. A correct tap adds 100
 * points and moves to the next question. A wrong tap plays the error sound and advances a
 * three-step mark image, and the third wrong tap on one question ends the level. setQues must run
 * before setBtns, since both read the resource held in btnLine. exitActivity hands the score and
 * level number back to the caller.
 */
package com.ixlafen.ixlafen2014games;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class GamePlay extends Activity{
	public static final String SHARED_PREFS_NAME="com.ixlafen.ixlafen2014games"; //sharedpreferences creation      
    private int clicked;
    private TextView ques;
    private TextView ques_num_txt;
    private TextView score_num_txt;
    private ImageView x_1;
    private Button qb_1;
    private Button qb_2;
    private Button qb_3;
    private Button qb_4;
    private Button qb_5;
    private Button qb_6;
    private ImageView menu_btn_1;
    private SoundManager mSoundManager;

    /**
     * Zero-based index of the current question within the level; it is also the offset added to
     * the level's first question resource ID.
     */
    private int cur_ques;
    /**
     * Counts wrong taps on the current question only; it goes back to zero when a question is
     * answered right.
     */
    private int numWrong;
    private int finalScore;
    
    /**
     * Resource ID of the current question string.
     */
    private int btnLine;
    
    /**
     * Number of the correct button, taken from field 7; a value of 0 makes any button count as
     * right (see checkAnswer).
     */
    private int rAnswer;
    
    private SharedPreferences mPrefs=null; //sharedpreferences pointer    
    private boolean soundOnOff = true;
    
    public GamePlay(){
    	cur_ques=0;
    	numWrong=0;
        mPrefs = null;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Initialize SoundManager 
        mSoundManager = new SoundManager();
        mSoundManager.initSounds(this);
        mSoundManager.addSound(0, R.raw.right);
        mSoundManager.addSound(1, R.raw.wrong);
		
		// The level number chosen in LevelSelect selects which question set setQues reads.
		clicked=getIntent().getIntExtra("clicked", 0);
		
		setContentView(R.layout.gameplay);

		// Order matters: setQues sets btnLine and rAnswer, which setBtns then reads.
		setQues();
		setOther();
		setBtns();
		
        new AdsClass(this);
	}
	
	private void setQues(){
        ques=(TextView)findViewById(R.id.ques);
        
        // Relies on each level's question resources having consecutive IDs, so adding cur_ques to
        // the first ID gives that question; e.g. level 3 with cur_ques 2 reads R.string.q3_1 + 2.
        switch(clicked){
        case 1:
        	btnLine=R.string.q1_1+cur_ques;
        	break;
        case 2:
        	btnLine=R.string.q2_1+cur_ques;
        	break;
        case 3:
        	btnLine=R.string.q3_1+cur_ques;
        	break;
        case 4:
        	btnLine=R.string.q4_1+cur_ques;
        	break;
        case 5:
        	btnLine=R.string.q5_1+cur_ques;
        	break;
        case 6:
        	btnLine=R.string.q6_1+cur_ques;
        	break;
        case 7:
        	btnLine=R.string.q7_1+cur_ques;
        	break;
        case 8:
        	btnLine=R.string.q8_1+cur_ques;
        	break;
        case 9:
        	btnLine=R.string.q9_1+cur_ques;
        	break;
        case 10:
        	btnLine=R.string.q10_1+cur_ques;
        	break;        	
        case 11:
        	btnLine=R.string.q11_1+cur_ques;
        	break;        	
        case 12:
        	btnLine=R.string.q12_1+cur_ques;
        	break;        	
        case 13:
        	btnLine=R.string.q13_1+cur_ques;
        	break;        	
        case 14:
        	btnLine=R.string.q14_1+cur_ques;
        	break;        	
        case 15:
        	btnLine=R.string.q15_1+cur_ques;
        	break;        	
        case 16:
        	btnLine=R.string.q16_1+cur_ques;
        	break;        	
        }

        
        // Field 0 is the question text and field 7 the correct button number; e.g.
        // "Q@a@b@c@d@e@f@4" makes button 4 right.
        ques.setText(getString(btnLine).split("@")[0]);
        rAnswer=Integer.parseInt(getString(btnLine).split("@")[7]);
	}
	
	private void setBtns(){
        qb_1=(Button) findViewById(R.id.qb_1);
        qb_2=(Button) findViewById(R.id.qb_2);
        qb_3=(Button) findViewById(R.id.qb_3);
        qb_4=(Button) findViewById(R.id.qb_4);
        qb_5=(Button) findViewById(R.id.qb_5);
        qb_6=(Button) findViewById(R.id.qb_6);
        menu_btn_1=(ImageView)findViewById(R.id.menu_btn_1);

        // Fields 1 to 6 label the six buttons in order.
        qb_1.setText(getString(btnLine).split("@")[1]);
        qb_2.setText(getString(btnLine).split("@")[2]);
        qb_3.setText(getString(btnLine).split("@")[3]);
        qb_4.setText(getString(btnLine).split("@")[4]);
        qb_5.setText(getString(btnLine).split("@")[5]);
        qb_6.setText(getString(btnLine).split("@")[6]);
        
        // Each button passes its own position, which checkAnswer matches against rAnswer; setBtns
        // runs for every question, so these listeners are replaced each time.
        qb_1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				checkAnswer(1);
			}
		});
        qb_2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				checkAnswer(2);
			}
		});
        qb_3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				checkAnswer(3);
			}
		});
        qb_4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				checkAnswer(4);
			}
		});
        qb_5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				checkAnswer(5);
			}
		});
        qb_6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				checkAnswer(6);
			}
		});
        menu_btn_1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				exitActivity();
			}
		});
	}
	
	private void setOther(){
        ques_num_txt=(TextView)findViewById(R.id.ques_num_txt);
        score_num_txt=(TextView)findViewById(R.id.score_num_txt);
        x_1=(ImageView)findViewById(R.id.x_1);
        
        ques_num_txt.setText("Question: "+(cur_ques+1));
        score_num_txt.setText("Score: "+finalScore);
	}
	
	private void checkAnswer(int sAnswer){
		// A tap counts as wrong only when rAnswer is nonzero and differs from the tapped position.
		if ( (sAnswer!=rAnswer) && rAnswer!=0){
			numWrong=numWrong+1;
	    	mSoundManager.playSound(1);
	    	
			// Images x2, x3 and x4 mark one, two and three misses; the third miss ends the level
			// with the score so far.
			switch(numWrong){
			case 1:
		        x_1.setBackgroundResource(R.drawable.x2);
				break;
			case 2:
		        x_1.setBackgroundResource(R.drawable.x3);
				break;
			case 3:
		        x_1.setBackgroundResource(R.drawable.x4);
				exitActivity();
				break;
			}
		}else{
			// Each right answer adds 100, so ten right answers give 1000 and end the level once
			// cur_ques reaches 10.
			cur_ques=cur_ques+1;
			finalScore=finalScore+100;
	    	mSoundManager.playSound(0);

			if(cur_ques>=10){				
				exitActivity();
			}else{
				// Redraws the screen for the next question and clears the miss marks, so misses
				// never carry over between questions.
				setQues();
				setOther();
				setBtns();
				resetWrong();
			}
		}
	}
	
	private void resetWrong(){
		numWrong=0;
        x_1.setBackgroundResource(R.drawable.x1);
	}
	
	private void exitActivity(){
		Intent i=new Intent();
    	// LevelSelect.onActivityResult reads these two extras and unlocks the next level when the
    	// score is at least 500.
    	i.putExtra("returnedData", finalScore);
    	i.putExtra("returnedClick", clicked);

    	setResult(Activity.RESULT_OK, i);
    	finish();
	}
	

}
