/*
 * Wraps an AdMob InterstitialAd: create builds it and binds an AdListener that forwards each event
 * to the AdsListener, and loadAd and show run on the UI thread in the order they are called. A
 * volatile flag lets callers on other threads poll readiness; it is set when the load callback
 * fires and cleared when show actually displays the ad. showAndLoad posts show followed by a fresh
 * load for the next time.
 */
package com.game.unity.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The class that will handle the static interstitial. It uses the Android SDK to do that.
 */
public class AdmobInterstitial {

    private InterstitialAd interstitial;
    private Activity activity;
    private AdsListener listener;
    /**
     * Volatile because it is written on the UI thread, in callbacks and show, and read from any
     * thread through isLoaded; it starts false.
     */
    private volatile boolean isLoaded;

    public AdmobInterstitial(Activity activity, AdsListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.isLoaded = false;
    }

    /**
     * Create runs before load, because both go through runOnUiThread in call order.
     */
    public void createAndLoad(String adUnitId) {
        create(adUnitId);
        loadAd(new AdRequest.Builder().build());
    }

    /**
     * Create the Interstitial Ad
     * @param adUnitId The Publisher ID used by AdMob
     */
    public void create(final String adUnitId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitial = new InterstitialAd(activity);
                interstitial.setAdUnitId(adUnitId);
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Set before notifying, so a listener that calls isLoaded inside the
                        // callback sees true.
                        isLoaded = true;
                        listener.onAdLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        listener.onAdFailedToLoad(errorCode);
                    }

                    @Override
                    public void onAdOpened() {
                        listener.onAdOpened();
                    }

                    @Override
                    public void onAdClosed() {
                        listener.onAdClosed();
                    }

                    @Override
                    public void onAdLeftApplication() {
                        listener.onAdLeftApplication();
                    }
                });
            }
        });
    }

    /**
     * Load the Interstitial ad.
     */
    public void loadAd(final AdRequest request) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitial.loadAd(request);
            }
        });
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    /**
     * Show the Interstitial Ad on the screen
     */
    public void show() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checks the SDK's own loaded state rather than the flag. When not loaded, nothing
                // is shown and the flag is left as it is.
                if (interstitial.isLoaded()) {
                    // Cleared before showing, so a poll after show does not report the used ad as
                    // ready.
                    isLoaded = false;
                    interstitial.show();
                    Trace.d("Interstitial show.");
                } else {
                    Trace.d("Interstitial was not ready to be shown.");
                }
            }
        });
    }

    /**
     * 显示广告后并加载下一条广告
     */
    public void showAndLoad() {
        // The new request is queued after show, so it runs once show's runnable has displayed the
        // current ad or logged that none was ready.
        show();
        loadAd(new AdRequest.Builder().build());
    }

    public void destroy() {

    }
}
