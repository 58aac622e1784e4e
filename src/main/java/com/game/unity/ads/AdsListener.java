/*
 * Google's AdListener plus no-op hooks; AdsExecute calls loadDone after setup and forwards loaded
 * banner views.
 */
package com.game.unity.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public abstract class AdsListener extends AdListener {
	public void loadDone() {
		
	}
	
	public void onAdLoaded(AdView adView) {
		
	}
	public void onAdLoaded(InterstitialAd inter) {
		
	}
	
}
