package com.ixlafen.ixlafen2014games;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows one banner at a time in the view with id adview. It starts with the Amazon banner, swaps
 * in the AdMob banner when an Amazon load fails, and swaps back when one succeeds.
 */
public class AdsClass {

	private static final String AMAZON_APP_KEY = ""; // Your Amazon app key goes here.
	private static final String ADMOB_ADUNIT_ID = ""; // Your AdMob Ad Unit ID goes here
	
	private static final int AD_DELAY = 30000; 		// Set the Ad delay in milliseconds (30 seconds by default)
	private static final String AMZN_NETWORK = "AMZN Network";	// String to identify the Amazon Network Ads (i.e., if displayed)
	private static final String ADMOB_NETWORK = "ADMOB Network";	// String to identify the Google Network Ads (i.e., if displayed)
	private static final String LOG_ID = "Ads";
		
	private AdView google_AdView;		// The Google AdMob AdView Object
	private AdLayout amazon_AdView;		// The Amazon AdLayout AdView Object
	private AdTargetingOptions adOptions;	// Used for testing purposes
	private ViewGroup adViewContainer;	// The ViewGroup instance used to host the ads
	private boolean amznAdEnabled;		// Boolean set when an Amazon Ad has loaded successfully 

    /**
     * theContext must be an Activity whose content view already holds R.id.adview. The casts and
     * findViewById below depend on it, so callers must construct this after setContentView.
     */
    public AdsClass(final Context theContext) {
        // Create the Google AdMob AdView
        google_AdView = new AdView(theContext);
        
        // Set the AdView AdUnitId
        google_AdView.setAdUnitId(theContext.getString(R.string.ADM));
                        
        // Set the AdView Ad Size
        google_AdView.setAdSize(AdSize.SMART_BANNER);
        
        // Optional: Initialize AdRegistration with your Application Key
        AdRegistration.setAppKey(theContext.getString(R.string.AMZ));
        
        // Create the Amazon Ads AdView
        amazon_AdView = new AdLayout((Activity) theContext);
        
        // Set the AdListener
        amazon_AdView.setListener(new AdListener() {
            
        	// Callbacks that can be used to track the injection state of an ad
        	@Override
			public void onAdCollapsed(AdLayout arg0) {}
			
        	@Override
			public void onAdExpanded(AdLayout arg0) {}
        	
        	// When an Amazon Ad fails to load successfully, try loading the Google Ad before the end of the cycle
			@Override
			public void onAdFailedToLoad(AdLayout view, AdError error) {	
				
				// If the previous Ad was Amazon
				if(amznAdEnabled){
					amznAdEnabled = false;	// Reset the boolean value tracking the current network
					adViewContainer.removeView(amazon_AdView); // Remove the Amazon Ad from the layout
					adViewContainer.addView(google_AdView);	// Add the Google Ad to the layout
				}
				
				// Load the google ad
				google_AdView.loadAd(new AdRequest.Builder().build());
				
				return;
			}
			
			@Override
			public void onAdLoaded(AdLayout arg0, AdProperties arg1) {
				// If the previous Ad was Google
				if(!amznAdEnabled){
					amznAdEnabled = true;	// Set the boolean value tracking the current Network
					adViewContainer.removeView(google_AdView);	// Remove the Google Ad from the layout
					adViewContainer.addView(amazon_AdView);		// Add the Amazon Ad to the layout
				}
				return;
			}
			   
        });
        
        // Get the AdView container that will host the AdView
        adViewContainer = (ViewGroup) ((Activity) theContext).findViewById(R.id.adview);              
        
        // The flag must be true before the first addView, so that a failed first load takes the
        // swap branch in onAdFailedToLoad.
        amznAdEnabled = true;	// Set the AMZN Network enabled initially flag
        adViewContainer.addView(amazon_AdView);		// Add the Amazon AdView to hosting layout
                
        adOptions = new AdTargetingOptions();	// Set the default AdTargetingOptions object for testing purposes
        amazon_AdView.loadAd(adOptions);			// Load the ad
        
        // Schedule a new update of the AdView with a specific delay
        final Timer adTimer = new Timer();
        // With a first delay of 0, the timer asks for another Amazon ad right after the load
        // above, then every AD_DELAY ms (30000 gives 30 s). run() executes on the Timer's own
        // thread, so it hands the refresh to the UI thread.
        adTimer.scheduleAtFixedRate(
        		new TimerTask() {     
            		@Override
            		public void run() {            			
            			((Activity) theContext).runOnUiThread(new Runnable() {
            				public void run() {
            					refreshAd();
            				}
            			});
            		}   
            	},
            	0, AD_DELAY);    	        
        
        // The window goes when the activity is destroyed: stop the refreshes with it
        adViewContainer.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
        	@Override
        	public void onViewAttachedToWindow(View v) {}
        	
        	@Override
        	public void onViewDetachedFromWindow(View v) {
        		adTimer.cancel();
        	}
        });
    }
    
    /**
     * Asks only Amazon for an ad. The listener then decides which banner stays visible.
     */
    public void refreshAd() {
    	// Load a new Amazon ad
    	amazon_AdView.loadAd(adOptions);
    }
}
