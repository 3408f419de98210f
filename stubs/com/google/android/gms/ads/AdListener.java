// Stand-in for the ad SDK's AdListener, which is not served here: only the member the app calls.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}
}
