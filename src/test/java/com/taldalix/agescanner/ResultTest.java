/*
 * Robolectric tests for the heart screen and the result screen, each opened with an intent whose
 * "Age" extra is the string "42". They drive the main looper with StartTest's clockOn and read
 * started activities, in order, through nextStarted. The heart screen must forward the age to the
 * result screen after 5 s unless back is pressed first. The result screen must show the age, offer
 * a JPEG through a share chooser, and return to the start menu on Again or back.
 */
package com.taldalix.agescanner;

import static com.taldalix.agescanner.StartTest.clockOn;
import static com.taldalix.agescanner.StartTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The heart screen, and the result screen's age, Share, Again and back. */
@RunWith(RobolectricTestRunner.class)
public class ResultTest {
	/**
	 * The age travels as a string extra, so every assertion compares against "42" and not a
	 * number.
	 */
	private final Intent withAge = new Intent().putExtra("Age", "42");

	private DisplayScanResult openResult() {
		// setup() runs create, start and resume, so the layout's views exist before a test looks
		// them up.
		return Robolectric.buildActivity(DisplayScanResult.class, withAge).setup().get();
	}

	@Test
	public void heartScreenForwardsAgeAfterFiveSeconds() {
		HeartCalculateDisplay heart = Robolectric
				.buildActivity(HeartCalculateDisplay.class, withAge).setup().get();
		// Advancing 5000 ms runs the heart screen's delayed step, which must have started the
		// result screen with the same age.
		clockOn(5000);
		Intent result = nextStarted();
		assertEquals(DisplayScanResult.class.getName(), result.getComponent().getClassName());
		assertEquals("42", result.getStringExtra("Age"));
		assertTrue(heart.isFinishing());
	}

	@Test
	public void heartScreenLeftByBackOpensNothing() {
		// Back is pressed before any clock time passes, and nothing may start even once the full 5
		// s have elapsed.
		Robolectric.buildActivity(HeartCalculateDisplay.class, withAge).setup().get().onBackPressed();
		clockOn(5000);
		assertNull(nextStarted());
	}

	@Test
	public void resultShowsAge() {
		DisplayScanResult result = openResult();
		// The leading and trailing spaces are part of the expected heading text.
		assertEquals(" Your age is ", ((TextView) result.findViewById(R.id.tvhead)).getText().toString());
		assertEquals("42", ((TextView) result.findViewById(R.id.tvAge)).getText().toString());
	}

	@Test
	public void shareWritesJpegAndOffersIt() throws Exception {
		openResult().findViewById(R.id.iv_share).performClick();
		// The capture waits on a background thread, then posts twice to the UI thread.
		Intent chooser = null;
		// This polls up to 100 rounds of 20 ms, about 2 s of real time. Each round sleeps so the
		// background thread can progress, then idles the main looper so its posts run. If nothing
		// arrives, chooser stays null and the next line throws.
		for (int i = 0; i < 100 && chooser == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			chooser = nextStarted();
		}
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real send intent in its EXTRA_INTENT extra.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		// The stream Uri's path is read as a file path, so the JPEG must exist on the host file
		// system.
		File jpeg = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "images"), jpeg.getParentFile());
		assertTrue(jpeg.getName().endsWith(".jpg") && jpeg.length() > 0);
	}

	@Test
	public void againAndBackReturnToStartMenu() {
		DisplayScanResult result = openResult();
		result.findViewById(R.id.iv_again).performClick();
		assertEquals(GetStarted.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(result.isFinishing());

		// A fresh activity is needed because the first one is already finishing.
		result = openResult();
		result.onBackPressed();
		assertEquals(GetStarted.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(result.isFinishing());
	}
}
