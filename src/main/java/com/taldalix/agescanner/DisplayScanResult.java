/*
 * Shows the age string passed in the "Age" extra on a result screen and offers three actions: scan
 * again, share a picture of the result, or open a market publisher search. Before an action runs,
 * its code is stored in id and the interstitial ad is shown if it has loaded. The ad's onAdClosed
 * listener then runs the same action; with no loaded ad the action runs at once. Sharing renders
 * llSub to a JPEG file and passes the file's URI to loadShare through bmpuri. The back key acts
 * like scan again, using code 101.
 */
package com.taldalix.agescanner;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class DisplayScanResult extends Activity implements View.OnClickListener {
	double systolic;
	double diagnostic;
	String result_systolic;
	String result_diagnostic;
	String Age;
	String age;
	TextView tvresult;
	Animation animation;
	TextView tvage;
	TextView tvcalculate;
	TextView tvhead;
	LinearLayout layout_heart;
	int next;
	long firstTime = 0;
	private Animation fadin_translate_bottom_1;
	private Animation fadin_translate_bottom_2;
	private Animation fadin_translate_bottom_3;
	private LinearLayout llagain;
	private LinearLayout llshare;
	private LinearLayout lllike;
	private LinearLayout lltext;
	Animation slide = null;
	RelativeLayout llSub;
	/**
	 * Starts as null and is set by the share capture only after its file is written; the share
	 * path checks it before anything is shared.
	 */
	Uri bmpuri = null;
	Bitmap b;
	long firsttime = 0;
	long secoundtime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.scan_result);
		bindview();
		addListener();
		listAnim();

		// The share capture writes its JPEG files into this images directory under the external
		// storage root.
		File imagesDirectory = new File(Environment
				.getExternalStorageDirectory().getPath() + "/images");
		imagesDirectory.mkdir();
		// Set by HeartCalculateDisplay under the same "Age" key and shown as-is in tvage.
		age = getIntent().getStringExtra("Age");
		firstTime = System.currentTimeMillis();
		Typeface font = Typeface.createFromAsset(getAssets(), "CFMidnight.ttf");
		tvhead.setTypeface(font);
		tvhead.setText(" Your age is ");
		tvage.setTypeface(font);
		tvage.setText(age);

		// Measuring with UNSPECIFIED specs and then laying out at the measured size gives llSub
		// real dimensions, so its drawing cache can be built later for the share image.
		llSub.setDrawingCacheEnabled(true);

		llSub.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		llSub.layout(0, 0, llSub.getMeasuredWidth(), llSub.getMeasuredHeight());

		firsttime = System.currentTimeMillis();
		secoundtime = System.currentTimeMillis();

		// The same animation field is loaded twice: a 200 ms scalezoom on the age text, then an
		// 800 ms newzoom on lltext.
		animation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.scalezoom);
		animation.setDuration(200);
		tvage.startAnimation(animation);

		animation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.newzoom);
		animation.setDuration(800);
		lltext.startAnimation(animation);

		loadAd();
	}

	/**
	 * Action code read by onAdClosed after the interstitial closes: the view id of iv_again,
	 * iv_more or iv_share, or 101 for back. It is set before every show() call in this class.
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
				// 101 and iv_again both lead back to GetStarted; a code not listed here does
				// nothing when the ad closes.
				switch (id) {
				case R.id.iv_again:
				case 101:
					loadGetStarted();
					break;

				case R.id.iv_more:
					loadGetMore();
					break;

				case R.id.iv_share:
					loadShare();
					break;
				}
			}
		});
	}

	/**
	 * The three button rows become visible, each with its own fade-in-from-bottom animation, so
	 * they can appear one after another.
	 */
	private void listAnim() {
		fadin_translate_bottom_1 = AnimationUtils.loadAnimation(this,
				R.anim.fadin_translate_bottom_1);
		fadin_translate_bottom_2 = AnimationUtils.loadAnimation(this,
				R.anim.fadin_translate_bottom_2);
		fadin_translate_bottom_3 = AnimationUtils.loadAnimation(this,
				R.anim.fadin_translate_bottom_3);

		llagain.setVisibility(View.VISIBLE);
		llagain.startAnimation(fadin_translate_bottom_1);
		llshare.setVisibility(View.VISIBLE);
		llshare.startAnimation(fadin_translate_bottom_2);
		lllike.setVisibility(View.VISIBLE);
		lllike.startAnimation(fadin_translate_bottom_3);

	}

	private void addListener() {
		findViewById(R.id.iv_again).setOnClickListener(this);
		findViewById(R.id.iv_share).setOnClickListener(this);
		findViewById(R.id.iv_more).setOnClickListener(this);
	}

	private void bindview() {
		llSub = findViewById(R.id.llSub);
		tvage = findViewById(R.id.tvAge);
		llagain = findViewById(R.id.llagain);
		llshare = findViewById(R.id.llShare);
		lllike = findViewById(R.id.llLike);
		lltext = findViewById(R.id.lltext);
		tvhead = findViewById(R.id.tvhead);
	}

	@Override
	public void onBackPressed() {
		id = 101;
		// Back does not close this screen directly; it goes through the ad or loadGetStarted,
		// which opens GetStarted and finishes this activity.
		if (interstitial != null && interstitial.isLoaded()) {
			interstitial.show();
		} else {
			loadGetStarted();
		}
	}

	private void loadGetStarted() {
		Intent i = new Intent(getApplicationContext(), GetStarted.class);
		startActivity(i);
		// Finishing removes this result screen from the back stack, so back from GetStarted does
		// not return to it.
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_again:
			id = R.id.iv_again;
			if (interstitial != null && interstitial.isLoaded()) {
				interstitial.show();
			} else {
				loadGetStarted();
			}
			break;

		case R.id.iv_share:
			// capture the result layout as a JPEG, then share it
			Thread imgthread = new Thread(new Runnable() {

				@Override
				public void run() {

					try {
						// The 120 ms pause runs on the worker thread, before the capture is posted
						// to llSub's UI queue.
						Thread.sleep(120);

					} catch (InterruptedException e) {

						e.printStackTrace();
					}

					// The drawing cache must be built and read on the UI thread, so the capture is
					// posted through llSub.
					llSub.post(new Runnable() {

						public void run() {

							llSub.buildDrawingCache(true);
							// createBitmap copies the cache bitmap into b, and that copy is what
							// gets compressed.
							b = Bitmap
									.createBitmap(llSub.getDrawingCache());
							llSub.setDrawingCacheEnabled(true);
							ByteArrayOutputStream bytes = new ByteArrayOutputStream();
							// JPEG at quality 80, held in memory until the file exists.
							b.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
							// Each file is named by the current time in milliseconds plus ".jpg",
							// so each share writes a new file and does not overwrite the last one.
							File f = new File(Environment
									.getExternalStorageDirectory().getPath()
									+ "/images", System.currentTimeMillis()
									+ ".jpg");
							try {
								f.createNewFile();
								try (FileOutputStream fo = new FileOutputStream(f)) {
									fo.write(bytes.toByteArray());
								}
								// Set only once the file is written, so the URI never names a
								// file whose write failed.
								bmpuri = Uri.fromFile(f);
							} catch (Exception e) {

							}
						}
					});

					// This runnable is posted after the capture. If no capture has set bmpuri yet,
					// nothing happens; otherwise id becomes iv_share, so closing the ad also leads
					// to loadShare.
					runOnUiThread(new Runnable() {
						public void run() {
							if (bmpuri != null) {
								id = R.id.iv_share;
								if (interstitial != null
										&& interstitial.isLoaded()) {
									interstitial.show();
								} else {
									loadShare();
								}
							}
						}
					});
				}
			});
			imgthread.start();

			break;
		case R.id.iv_more:
			id = R.id.iv_more;
			if (interstitial != null && interstitial.isLoaded()) {
				interstitial.show();
			} else {
				loadGetMore();
			}
			break;
		}
	}

	private void loadGetMore() {
		// Opens a Play Store publisher search for Utility.DEV_ACC_NAME; a missing store app gives
		// a toast instead of a crash.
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

	/**
	 * Only reached when bmpuri is non-null. It sends the stored image URI as EXTRA_STREAM through
	 * a chooser, so the user picks the receiving app.
	 */
	private void loadShare() {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_STREAM, bmpuri);
		shareIntent.setType("image/*");
		startActivity(Intent.createChooser(shareIntent, "Share Image"));
	}
}
