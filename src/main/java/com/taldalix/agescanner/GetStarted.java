/*
 * Start screen with three actions: start a scan in MainActivity, open this app's market listing,
 * or open a market publisher search. Each tap stores its view id in id and shows the interstitial
 * if it has loaded; onAdClosed then runs the matching action. If the ad has not loaded, the action
 * runs at once. onClick calls finish() after any of these taps, including when it has only shown
 * the ad.
 */
package com.taldalix.agescanner;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class GetStarted extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getstarted);
		bindview();
		addListener();
		loadAd();
	}

	/**
	 * View id of the last tapped button; onAdClosed switches on it to choose which action follows
	 * the ad.
	 */
	private int id;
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
				case R.id.iv_start:
					loadMainActivity();
					break;

				case R.id.iv_rate:
					loadRateUs();
					break;

				case R.id.iv_more:
					loadGetMore();
					break;
				}
			}
		});
	}

	private void addListener() {
		findViewById(R.id.iv_start).setOnClickListener(this);
		findViewById(R.id.iv_rate).setOnClickListener(this);
		findViewById(R.id.iv_more).setOnClickListener(this);
	}

	private void bindview() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_start:
			id = R.id.iv_start;
			// A missing or still-loading ad does not block the user; the action runs directly.
			if (null == interstitial || !interstitial.isLoaded()) {
				loadMainActivity();
			} else {
				interstitial.show();
			}
			break;

		case R.id.iv_rate:
			id = R.id.iv_rate;
			if (null == interstitial || !interstitial.isLoaded()) {
				loadRateUs();
			} else {
				interstitial.show();
			}
			break;

		case R.id.iv_more:
			id = R.id.iv_more;
			if (null == interstitial || !interstitial.isLoaded()) {
				loadGetMore();
			} else {
				interstitial.show();
			}
			break;
		}
		// Runs after every branch, so this screen leaves the back stack whether it opened the next
		// screen or only showed the ad.
		finish();
	}

	private void loadRateUs() {
		// Builds a market details link from this app's own package name; if no app handles market
		// links, a toast replaces the crash.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, " unable to find market app",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * This method does not call finish() itself, because onClick finishes the screen after the
	 * tap.
	 */
	private void loadMainActivity() {
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(intent);

	}

	private void loadGetMore() {
		Intent intentM = new Intent(Intent.ACTION_VIEW);
		intentM.setData(Uri.parse("market://search?q=pub:"
				+ Utility.DEV_ACC_NAME));
		try {
			startActivity(intentM);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, " unable to find market app",
					Toast.LENGTH_LONG).show();
		}
	}
}
