/*
 * Manages the AdMob rewarded-video ad. Init fetches the instance on the UI thread, attaches a
 * listener that forwards load, open, close, leave and failure events to the AdsListener, and
 * starts the first load. Each close requests another load, so after Init the class keeps a video
 * on the way without the caller asking. showAndLoad only shows, and isLoaded can be polled from
 * any thread but reports false until Init's runnable has run.
 */
package com.game.unity.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * The class that will handle the static reward video. It uses the Android SDK to do that.
 */
public class AdmobRewardVideo {

    private Activity activity;
    private AdsListener listener;

    /**
     * Null until Init's runnable assigns the instance returned by MobileAds.
     */
    private RewardedVideoAd mRewardedVideoAd;

    /**
     * Fixed at construction and reused for every load request.
     */
    private final String adUnitId;

    public AdmobRewardVideo(Activity activity, AdsListener listener, String adUnitId) {
        this.activity = activity;
        this.listener = listener;
        this.adUnitId = adUnitId;
    }

    public void Init(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Fetches the instance, attaches the listener, then loads, in that order, so the
                // load events reach the listener.
                mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
                mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onRewardedVideoAdLoaded() {
                        listener.onAdLoaded();
                    }

                    @Override
                    public void onRewardedVideoAdOpened() {
                        listener.onAdOpened();
                    }

                    @Override
                    public void onRewardedVideoStarted() {

                    }

                    @Override
                    public void onRewardedVideoAdClosed() {
                        listener.onAdClosed();
                        // Requests the next video as soon as the current one closes; this is the
                        // only reload apart from Init's.
                        loadAd();
                    }

                    @Override
                    public void onRewarded(RewardItem rewardItem) {

                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {
                        listener.onAdLeftApplication();
                    }

                    @Override
                    public void onRewardedVideoAdFailedToLoad(int errorCode) {
                        listener.onAdFailedToLoad(errorCode);
                    }
                });
                loadAd();
            }
        });
    }
    /**
     * Load the Reward Video ad.
     */
    private void loadAd() {
        // Logs and skips when Init has not run yet; the calls from Init and the close callback
        // come after the instance is assigned.
        if(null == mRewardedVideoAd) {
            Trace.e("mRewardedVideoAd is null");
        } else {
            mRewardedVideoAd.loadAd(adUnitId, new AdRequest.Builder().build());
        }
    }

    public boolean isLoaded() {
        // The null check lets callers poll before Init finishes and get false instead of a
        // failure.
        return mRewardedVideoAd != null && mRewardedVideoAd.isLoaded();
    }

    /**
     * Show the Reward Video Ad on the screen
     */
    private void show() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The not-ready path only logs and does not request a load; loads come only from
                // Init and from each close.
                if (mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.show();
                    Trace.d("mRewardedVideoAd show.");
                } else {
                    Trace.d("mRewardedVideoAd was not ready to be shown.");
                }
            }
        });
    }

    /**
     * 显示广告
     */
    public void showAndLoad() {
        // Shows the ad; the next video loads when this one closes.
        show();
    }

    public void destroy() {

    }
}
