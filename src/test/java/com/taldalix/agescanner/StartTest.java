/*
 * Tests for the splash and the start menu, plus the two helpers that the other test classes
 * import. nextStarted takes the next recorded activity start from the application, and clockOn
 * runs main looper work due within a span of time. The splash is found through the launcher intent
 * and must open the start menu after 5 s unless back is pressed. The menu's Start, Rate and More
 * buttons must open the scan screen, the store page and the publisher search.
 */
package com.taldalix.agescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The splash, and the start menu's Start, Rate and More. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	static Intent nextStarted() {
		// Each call removes the intent it returns, so consecutive calls see successive starts. The
		// result is null once none remain.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void clockOn(long millis) {
		// Posted and delayed tasks whose time falls inside the given span run on the calling
		// thread.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Also the README's start: it prints the screen that the launcher reached. */
	@Test
	public void launcherReachesStartMenuAfterSplash() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The launcher entry is looked up from the package, and its class is then loaded by name.
		// This way the test follows whatever activity is declared as the launcher.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
				launch).setup().get();
		// After 5 s the splash must have started the start menu and be finishing.
		clockOn(5000);
		Intent next = nextStarted();
		assertEquals(GetStarted.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		Activity reached = Robolectric.buildActivity(GetStarted.class, next).setup().get();
		// The printed line names the launcher activity and the screen it led to.
		System.out.println(splash.getClass().getSimpleName() + " reached the screen "
				+ reached.getClass().getSimpleName());
	}

	@Test
	public void splashLeftByBackOpensNothing() {
		Robolectric.setupActivity(LoadingAppActivity.class).onBackPressed();
		clockOn(5000);
		assertNull(nextStarted());
	}

	@Test
	public void startOpensScanAndClosesMenu() {
		GetStarted menu = Robolectric.setupActivity(GetStarted.class);
		// Start must open the scan screen and close the menu.
		menu.findViewById(R.id.iv_start).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void rateOpensStorePageOrToastsWithoutStore() {
		GetStarted menu = Robolectric.setupActivity(GetStarted.class);
		menu.findViewById(R.id.iv_rate).performClick();
		Intent rate = nextStarted();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// The store page Uri is built from the app's package id.
		assertEquals("market://details?id=com.taldalix.agescanner", rate.getDataString());

		// With checkActivities on, starting an intent that no activity resolves throws
		// ActivityNotFoundException. The second Rate click must catch that and show the toast,
		// whose text begins with a space.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Robolectric.setupActivity(GetStarted.class).findViewById(R.id.iv_rate).performClick();
		assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreOpensPublisherSearchFromMenuAndResult() {
		// The expected search Uri is built from Utility.DEV_ACC_NAME, so both screens must use
		// that same constant.
		String search = "market://search?q=pub:" + Utility.DEV_ACC_NAME;
		Robolectric.setupActivity(GetStarted.class).findViewById(R.id.iv_more).performClick();
		assertEquals(search, nextStarted().getDataString());

		// The result screen is given an Age extra, as it is whenever the heart screen opens it.
		Intent result = new Intent().putExtra("Age", "42");
		Robolectric.buildActivity(DisplayScanResult.class, result).setup().get()
				.findViewById(R.id.iv_more).performClick();
		Intent more = nextStarted();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals(search, more.getDataString());
	}
}
