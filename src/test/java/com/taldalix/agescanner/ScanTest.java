/*
 * Tests for the thumb pad hold on the scan screen. Touches are dispatched straight to the pad
 * while the clock is moved in steps. A release before 5 s must toast, clear the trace and stop the
 * looping sound, and must start nothing. A full hold must play the end sound, hide the scan line,
 * and 700 ms after release open the heart screen with an age between 14 and 98.
 */
package com.taldalix.agescanner;

import static com.taldalix.agescanner.StartTest.clockOn;
import static com.taldalix.agescanner.StartTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Holding the thumb pad on the scan screen. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
	/**
	 * These fields are set again before every test by openScanScreen.
	 */
	private MainActivity scan;
	private View thumb;
	private LinearLayout llPath;

	@Before
	public void openScanScreen() {
		// Host set-up: Robolectric's MediaPlayer.create returns null for media it is not told of.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		scan = Robolectric.setupActivity(MainActivity.class);
		thumb = scan.findViewById(R.id.imgYourThumb);
		llPath = scan.findViewById(R.id.ll1);
	}

	private void touch(int action) {
		// Down and event times are both 0, the touch sits at (10, 10), and the meta state is 0.
		// Only the action varies between calls.
		thumb.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
	}

	@Test
	public void shortHoldAsksForFiveSecondsThenFullHoldOpensHeartScreen() {
		touch(MotionEvent.ACTION_DOWN);
		// Releasing at 3 s is short of the 5 s hold.
		clockOn(3000);
		touch(MotionEvent.ACTION_UP);
		assertEquals("Scan Required upto 5 seconds", ShadowToast.getTextOfLatestToast());
		assertEquals(0, llPath.getChildCount());
		assertFalse(scan.mp.isPlaying());
		// One more second passes, 4 s after the down, and still nothing may have been started.
		clockOn(1000);
		assertNull(nextStarted());

		// A new hold starts afresh; held 5 s, it passes an age on.
		touch(MotionEvent.ACTION_DOWN);
		assertTrue(scan.mp.isLooping() && scan.mp.isPlaying());
		// Each new hold puts a fresh PathView trace first in ll1.
		assertTrue(llPath.getChildAt(0) instanceof PathView);
		assertEquals(View.VISIBLE, scan.findViewById(R.id.ivLine).getVisibility());
		// After a full 5 s, the end sound plays and the scan line is hidden, all before the finger
		// lifts.
		clockOn(5000);
		assertTrue(scan.mpend.isPlaying());
		assertEquals(View.GONE, scan.findViewById(R.id.ivLine).getVisibility());
		touch(MotionEvent.ACTION_UP);
		// After a completed scan the pad is disabled until the screen closes.
		assertFalse(thumb.isEnabled());
		clockOn(700);
		Intent heart = nextStarted();
		assertEquals(HeartCalculateDisplay.class.getName(), heart.getComponent().getClassName());
		// The age arrives as a string and must parse as an integer in 14 to 98 inclusive.
		int age = Integer.parseInt(heart.getStringExtra("Age"));
		assertTrue(age >= 14 && age <= 98);
		assertTrue(scan.isFinishing());
	}

	@Test
	public void cancelledHoldStopsSoANewHoldStartsAndBackAfterFullHoldOpensNothing() {
		touch(MotionEvent.ACTION_DOWN);
		// A cancel is handled like an early release: the trace is removed and the sound stops.
		touch(MotionEvent.ACTION_CANCEL);
		assertEquals(0, llPath.getChildCount());
		assertFalse(scan.mp.isPlaying());

		touch(MotionEvent.ACTION_DOWN);
		clockOn(5000);
		touch(MotionEvent.ACTION_UP);
		// Back is pressed inside the 700 ms gap between release and the heart screen, so nothing
		// may open afterwards.
		scan.onBackPressed();
		clockOn(700);
		assertNull(nextStarted());
	}
}
