// Stand-in for InAppWrapper, the project's wrapper of a second ad network (not the real SDK): keeps
// the ids, the banner state and the interstitials shown; an interstitial shows only when loaded.
package com.game.unity.ads;

import android.app.Activity;

public class InAppWrapper {

	public String devId;
	public String appId;
	public boolean splashShown;
	public int interstitialsShown;
	private boolean bannerAdded;
	private boolean bannerShowing;
	private boolean loaded;

	public InAppWrapper(Activity activity) {
	}

	public void init(String devId, String appId, boolean returnAds) {
		this.devId = devId;
		this.appId = appId;
	}

	public void showSplash() {
		splashShown = true;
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
		loaded = true;
	}

	public void showAndLoad(int type) {
		if (loaded)
			interstitialsShown++;
		loadAd();
	}
}
