// Stand-in for Google Play services ads (not the real SDK): a load answers onRewardedVideoAdLoaded on
// the main Looper; show, only when loaded, opens, starts, rewards and closes the video.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

	private final Handler main = new Handler(Looper.getMainLooper());
	private RewardedVideoAdListener listener;
	private boolean loaded;

	public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
		this.listener = listener;
	}

	/**
	 * Ignores adUnitId and never fails, unlike the SDK.
	 */
	public void loadAd(String adUnitId, AdRequest request) {
		main.post(() -> {
			loaded = true;
			if (listener != null)
				listener.onRewardedVideoAdLoaded();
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
			if (listener == null)
				return;
			listener.onRewardedVideoAdOpened();
			listener.onRewardedVideoStarted();
			listener.onRewarded(new RewardItem() {
			});
			listener.onRewardedVideoAdClosed();
		});
	}
}
