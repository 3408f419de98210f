/*
 * Splash screen that starts loading an interstitial and a 5000 ms countdown at the same time. When
 * the countdown finishes, showInterstitial shows the ad if it loaded in time, and onAdClosed opens
 * GetStarted. If the ad has not loaded, it is skipped and GetStarted opens at once. startApp
 * finishes the splash, so back from GetStarted does not return to it.
 */
package com.taldalix.agescanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class LoadingAppActivity extends Activity {

		private InterstitialAd mInterstitialAd;
		/**
		 * Holds the only running countdown; createTimer and showInterstitial cancel it before it
		 * is replaced or acted on.
		 */
		private CountDownTimer mCountDownTimer;
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.apploading);
			Log.i("LOAD","onCreate");
			//create the admob interstitial and start loading for it
			mInterstitialAd = new InterstitialAd(this);
			mInterstitialAd.setAdUnitId(getString(R.string.admob_inter));
		    mInterstitialAd.loadAd(new AdRequest.Builder().build());
		    
		    mInterstitialAd.setAdListener(new AdListener() {
			    @Override
			    public void onAdClosed() {
			    	Log.i("LOAD","onAdClosed");
			    	startApp();
			    }
			});
		    
		    //create and start a timer for five seconds
		    createTimer(5000L);
		}
		
		private void showInterstitial() {
			Log.i("LOAD","onShowInter");
			// Cancelling first makes sure the countdown cannot trigger a second show or start
			// after this point.
			if (mCountDownTimer != null) {
				mCountDownTimer.cancel();
			}
		    if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
		    	mInterstitialAd.show();
		    	Log.i("LOAD","if show");
		    } else {
		    	Log.i("LOAD","else show");
		    	startApp();
		    }
		}
		
		/**
		 * Runs once, either after the ad closes or in place of the ad.
		 */
		protected void startApp(){
			Log.i("LOAD","onStart");
			startActivity(new Intent(this, GetStarted.class));
			finish();
		}
		
		//create a timer to use for waiting certain amount of time before advancing
		private void createTimer(long milliseconds) {
			Log.i("LOAD","createTimer");
			// A second call replaces the earlier timer instead of running two at once.
			if (mCountDownTimer !=  null) {
				mCountDownTimer.cancel();
			}
		    // The 50 ms ticks only log the time left; only onFinish advances the flow.
		    mCountDownTimer = new CountDownTimer(milliseconds, 50) {
		    	@Override
		        public void onTick(long millisUntilFinished) {
		    		Log.i("LOAD","onTick "+millisUntilFinished);
		        }

		        @Override
		        public void onFinish() {
		        	Log.i("LOAD","onFinish");
		        	// Nothing opens once the user has left the splash, e.g. by back.
		        	if (isFinishing()) {
		        		return;
		        	}
		        	showInterstitial(); 
		        }
		    };
		    
		    mCountDownTimer.start();
		    
		}
		
	}
