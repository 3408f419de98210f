/*
 * Transition screen between the scan and the result. It plays a 200 ms zoom on layout_heart and
 * waits 5000 ms. Then it shows the interstitial if it has loaded, or opens DisplayScanResult
 * directly. The age string arrives in the "Age" extra and is passed on unchanged under the same
 * key. The delayed runnable sets id to 101, the only code onAdClosed acts on, so closing the ad
 * also opens the result.
 */
package com.taldalix.agescanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class HeartCalculateDisplay extends Activity {
	double systolic;
	double diagnostic;
	String result_systolic;
	String result_diagnostic;
	String Age;
	Animation animation;
	LinearLayout layout_heart;
	int next;
	long firstTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.display_heart);
		Age = getIntent().getStringExtra("Age");
		firstTime = System.currentTimeMillis();
		bindview();

		animation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.scalezoom);
		animation.setDuration(200);
		layout_heart.startAnimation(animation);

		// Posted before loadAd starts, so the ad has under 5000 ms to load; if it is not loaded
		// when this runs, the result opens without it.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Nothing opens once the user has left this screen, e.g. by back.
				if (isFinishing()) {
					return;
				}
				id = 101;
				if (interstitial != null && interstitial.isLoaded()) {
					interstitial.show();
				} else {
					loadDisplayScanResult();
				}
			}
		}, 5000);
		loadAd();
	}

	private void bindview() {

		layout_heart = findViewById(R.id.layout_heart);

	}

	/**
	 * Set to 101 just before the ad is shown, so onAdClosed knows to continue to the result.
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
				switch (id) {
				case 101:
					loadDisplayScanResult();
					break;
				}
			}
		});
	}

	private void loadDisplayScanResult() {
		Intent i = new Intent(getApplicationContext(),
				DisplayScanResult.class);
		i.putExtra("Age", Age);
		startActivity(i);

		// Finishing means back from the result screen does not return to this screen.
		finish();
	}
}
