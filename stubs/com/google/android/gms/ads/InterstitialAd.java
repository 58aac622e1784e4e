// Stand-in for Google Play services ads (not the real SDK): a load answers onAdLoaded on the main
// Looper; show, only when loaded, opens and then closes the ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	private final Handler main = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private AdListener listener = new AdListener() {
	};
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (adUnitId == null)
			throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
		// Never fails here; the SDK may call onAdFailedToLoad instead.
		main.post(() -> {
			loaded = true;
			listener.onAdLoaded();
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded)
			return;
		loaded = false;
		main.post(() -> {
			listener.onAdOpened();
			listener.onAdClosed();
		});
	}
}
