/*
 * Base game activity that owns the shared preferences AdsExecute reads and writes, seeds them on
 * each creation, and declares the abstract getters supplying ad unit IDs, service IDs, ad
 * locations and the banner position.
 */
package com.game.unity.ads;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import org.andengine.ui.activity.BaseGameActivity;

public abstract class BaseAndroidActivity extends BaseGameActivity {

	private static String SUB_TAG = "PlayerActivity. - ";

	protected SharedPreferences shared;

	public BaseAndroidActivity() {
		super();
	}

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);

		shared = getSharedPreferences(Constant.PREF_MAIN, Constant.PREF_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString("uthea", "sample");
		editor.putBoolean(Constant.PREF_ENABLE_GS, false);
		Trace.enable(shared);
		// getPlayed reads the value stored before this edit, so a stored 3 is written as 4; the
		// count rises by one per onCreate.
		editor.putInt("played", getPlayed() + 1);
		editor.putString("utheb", "cfg");
		editor.commit();
		// Runs after commit, so the subclass sees the seeded preferences and the new count.
		intitActivityController();
		Trace.d(SUB_TAG + " - " 
				+ "===================================onCreated==============================  --");

	}

	public int getPlayed() {
		return getShared().getInt("played", 0);
	}

	public SharedPreferences getShared() {
		return shared;
	}

	protected abstract void intitActivityController();

	public abstract void buildParams(Uri.Builder builder);

	public abstract String getGoogleProjectNumber();

	public abstract String getOneSignalAppId();

	public abstract String getBanerAds();

	public abstract String getInterAds();

	public abstract String getRewardAds();

	public abstract String getAdsLocation();

	public abstract int getAdsPosition();

	public abstract String getGoogleAnalytics();

	public abstract String getRewardVideoAdsLocation();
}
