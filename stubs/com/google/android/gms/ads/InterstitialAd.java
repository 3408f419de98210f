// Stand-in for the ad SDK's interstitial, which is not served here. No network: loadAd marks it
// loaded at once, and show() calls the listener's onAdClosed() at once, as if the viewer had
// closed the ad.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * This closes even if loadAd never ran; the SDK shows nothing until an ad has loaded.
	 */
	public void show() {
		if (listener != null) {
			listener.onAdClosed();
		}
	}
}
