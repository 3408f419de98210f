/*
 * Scan screen driven by pressing and holding ivscan. ACTION_DOWN starts a looping sound, a path
 * drawing re-initialised every 2000 ms, a pulsing thumb image and a scan line moving up and down.
 * Releasing after at least 5000 ms completes the scan: 700 ms later the interstitial shows if
 * loaded, and closing it, or its absence, opens HeartCalculateDisplay with the age string. A
 * shorter hold or a cancelled touch stops the effects, removes the path view and shows a toast.
 * The age is picked once in onCreate, so it stays the same when the user retries.
 */
package com.taldalix.agescanner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

@SuppressLint("ClickableViewAccessibility")
public class MainActivity extends Activity implements View.OnTouchListener,
		View.OnClickListener {

	ImageView ivscan, ivline;

	Animation animationup, mAnimation;
	AlphaAnimation animation;
	RelativeLayout rlAnimation;
	MediaPlayer mp, mpend;
	long firstTime = 0;
	long SecondTime = 0, firstAnimationTime = 0;
	int Age, next, next1;
	String age;
	ImageView ivframe;
	Handler handler;
	Runnable scanEndTask;
	int counter = 0;
	/**
	 * Hold time in ms before scanEndTask runs; set to 5000 on press and 0 on release.
	 */
	private int UPDATE_INTERVAL;
	PathView path_view;
	LinearLayout llPath;
	Handler delayhandler;
	/**
	 * Self-reposting task that refreshes path_view every 2000 ms while the thumb is held.
	 */
	Runnable mUpdateTimeTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		bindview();
		addListener();

		mp = MediaPlayer.create(MainActivity.this, R.raw.bpscaning);
		mpend = MediaPlayer.create(MainActivity.this, R.raw.bpend);

		// nextInt(85) returns 0 to 84, so Age lies from 14 to 98; for example, 0 gives 14 and 84
		// gives 98.
		Age = new Random().nextInt(85) + 14;
		// One PathView instance is reused for every press, and is added to and removed from llPath
		// each time.
		path_view = new PathView(this);
		age = Integer.toString(Age);
		loadAd();
	}

	/**
	 * Set to 101 before the ad shows; onAdClosed here ignores it and always opens
	 * HeartCalculateDisplay.
	 */
	protected int id;
	private InterstitialAd interstitial;

	private void loadAd() {

		AdView ad = findViewById(R.id.adView);
		ad.loadAd(new AdRequest.Builder().build());
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.admob_inter));
		interstitial.loadAd(new AdRequest.Builder().build());
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				loadHeartCalculator();
			}
		});
	}

	private void addListener() {
		// Only a touch listener is attached, so the scan responds to press and release rather than
		// clicks.
		ivscan.setOnTouchListener(this);
	}

	private void bindview() {
		ivline = findViewById(R.id.ivLine);
		ivscan = findViewById(R.id.imgYourThumb);
		rlAnimation = findViewById(R.id.rlAnimation);
		llPath = findViewById(R.id.ll1);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		int action = event.getAction();

		if (action == MotionEvent.ACTION_DOWN) {

			// Hold time after which scanEndTask ends the scan effects.
			UPDATE_INTERVAL = 5000;

			mp.setLooping(true);
			mp.start();

			// The path view is added on each press; a short or cancelled press removes it again,
			// while a full scan disables ivscan so it cannot be added twice.
			llPath.addView(path_view);
			path_view.init();
			delayhandler = new Handler();
			// Each run reposts itself 2000 ms later, so the path keeps refreshing until release
			// removes this task from delayhandler.
			mUpdateTimeTask = new Runnable() {
				public void run() {
					delayhandler.postDelayed(this, 2000);
					path_view.init();
				}
			};
			delayhandler.postDelayed(mUpdateTimeTask, 2000);

			// Opacity goes from 0 to 1 over 1000 ms and then reverses, so one full pulse of the
			// thumb takes 2000 ms.
			animation = new AlphaAnimation(0, 1);
			animation.setDuration(1000);
			animation.setRepeatCount(Animation.INFINITE);
			animation.setRepeatMode(Animation.REVERSE);
			ivscan.startAnimation(animation);
			SecondTime = System.currentTimeMillis();
			firstTime = System.currentTimeMillis();
			Log.i("firstTime", "" + firstTime);
			Log.i("secoundtime", "" + SecondTime);

			ivline.setVisibility(View.VISIBLE);

			// X stays at 0 while Y moves from 0 to 1 times the parent's height, so the line
			// travels the full height of the parent.
			mAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE,
					0f, TranslateAnimation.ABSOLUTE, 0f,
					TranslateAnimation.RELATIVE_TO_PARENT, 0f,
					TranslateAnimation.RELATIVE_TO_PARENT, 1f);

			mAnimation.setDuration(2000);
			// The line sweeps top to bottom and back.
			mAnimation.setRepeatCount(Animation.INFINITE);
			mAnimation.setRepeatMode(Animation.REVERSE);
			ivline.startAnimation(mAnimation);

			ivscan.setScaleType(ImageView.ScaleType.FIT_XY);

			handler = new Handler();

			// Runs 5000 ms into a hold if the finger is still down. It swaps the looping sound for
			// the end sound and stops the line and pulse. It then reposts itself every 5000 ms
			// until the release removes it.
			scanEndTask = new Runnable() {

				@Override
				public void run() {
					handler.postDelayed(this, 5000);
					mp.stop();
					mpend.start();
					mAnimation.cancel();
					ivline.clearAnimation();
					ivscan.clearAnimation();
					ivline.setVisibility(View.GONE);

				}
			};

			handler.postDelayed(scanEndTask, UPDATE_INTERVAL);

		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// Stops scanEndTask from firing after release or cancel, whatever the hold length.
			handler.removeCallbacks(scanEndTask);

			UPDATE_INTERVAL = 0;
			mp.pause();
			delayhandler.removeCallbacks(mUpdateTimeTask);

			SecondTime = System.currentTimeMillis();
			Log.i("secondTime1", "" + SecondTime);

			// Time held in ms. For example, a press at t and a release at t+5200 gives 5200, which
			// counts as a full scan; a release at t+4900 gives 4900, which shows the toast.
			long past = SecondTime - firstTime;
			// A full scan needs 5000 ms or more between ACTION_DOWN and ACTION_UP; a cancelled
			// touch ends like a short press.
			if (past >= 5000 && action == MotionEvent.ACTION_UP) {
				ivscan.clearAnimation();
				ivline.clearAnimation();
				ivline.setVisibility(View.GONE);
				ivscan.setScaleType(ImageView.ScaleType.FIT_XY);

				// The 700 ms delay lets the cleared animations settle before the ad or the next
				// screen covers this one.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// Nothing opens once the user has left this screen.
						if (isFinishing()) {
							return;
						}
						id = 101;
						if (interstitial != null && interstitial.isLoaded()) {
							interstitial.show();
						} else {
							loadHeartCalculator();
						}
					}
				}, 700);

				ivscan.setEnabled(false);
			} else {
				handler.removeCallbacks(scanEndTask);

				UPDATE_INTERVAL = 0;
				mp.pause();

				mAnimation.cancel();

				ivscan.setScaleType(ImageView.ScaleType.FIT_XY);
				ivscan.clearAnimation();
				ivline.clearAnimation();
				ivline.setVisibility(View.GONE);

				// The toast is cancelled after 900 ms, shorter than LENGTH_SHORT, so a quick retry
				// is not covered by it.
				final Toast toast = Toast.makeText(getApplicationContext(),
						"Scan Required upto 5 seconds", Toast.LENGTH_SHORT);
				toast.show();

				new Handler().postDelayed(new Runnable() {
					public void run() {
						toast.cancel();
					}
				}, 900);
				delayhandler.removeCallbacks(mUpdateTimeTask, 0);
				llPath.removeView(path_view);
			}
		}
		// Returning true consumes the gesture, so this listener also receives the ACTION_UP or
		// ACTION_CANCEL that ends it.
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	private void loadHeartCalculator() {
		Intent intent = new Intent(getApplicationContext(),
				HeartCalculateDisplay.class);
		intent.putExtra("Age", age);
		startActivity(intent);
		// Finishing means back from HeartCalculateDisplay does not return to the scan.
		finish();
	}
}
