// Stand-in for InAppWrapper, the project's wrapper of a second ad network (not the real SDK): keeps
// the banner state.
package com.game.unity.ads;

import android.app.Activity;

public class InAppWrapper {

	private boolean bannerAdded;
	private boolean bannerShowing;

	public InAppWrapper(Activity activity) {
	}

	public void init(String devId, String appId, boolean returnAds) {
	}

	public void showSplash() {
	}

	public void addBanner(int type, int position) {
		bannerAdded = bannerShowing = true;
	}

	public boolean isShowingBanner() {
		return bannerShowing;
	}

	public void showBanner() {
		bannerShowing = bannerAdded;
	}

	public void hideBanner() {
		bannerShowing = false;
	}

	public void loadAd() {
	}

	public void showAndLoad(int type) {
	}
}
