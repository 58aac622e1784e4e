/*
 * Places an AdMob banner over the activity's content and relays its load and interaction events to
 * an optional AdsListener. Every method that touches the view does its work through runOnUiThread,
 * which keeps calls in order, so create's runnable builds and attaches the view before a later
 * loadAd, show or hide acts on it. show and hide check adView and isShow on the calling thread
 * before posting, and they switch visibility together with resume and pause. destroy releases the
 * view and detaches it from its parent.
 */
package com.game.unity.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * The class that will handle showing and hiding the Banner Ad. It uses the Android SDK to do
 * that.
 */
public class AdmobBanner {

    /**
     * Position codes compared against adPosition in create; 0 and 1 centre the banner horizontally
     * on the top or bottom edge.
     */
    public static final int POSITION_TOP = 0;
    public static final int POSITION_BOTTOM = 1;

    /**
     * Corner codes 2 to 5 are private names, but create still accepts their raw int values from
     * callers; any other value falls back to top centre.
     */
    private static final int POSITION_TOP_LEFT = 2;
    private static final int POSITION_TOP_RIGHT = 3;
    private static final int POSITION_BOTTOM_LEFT = 4;
    private static final int POSITION_BOTTOM_RIGHT = 5;

    /**
     * Null until create's runnable has run on the UI thread; isShow and the checks in show and
     * hide read it from whatever thread calls them.
     */
    private AdView adView;
    private Activity activity;
    /**
     * May be null, so every banner callback checks it before forwarding.
     */
    private AdsListener listener;

    public AdmobBanner(Activity activity, AdsListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Builds a default AdRequest with no extra options. Exceptions thrown while scheduling are
     * caught and passed to Trace.e, but failures inside the posted runnables happen later on the
     * UI thread unless the caller is already on it.
     */
    public void createAndLoad(final String publisherId, final AdSize adSize,
                              final int adPosition) {
        try {
            create(publisherId, adSize, adPosition);
            loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            Trace.e("Banner createAndLoad", e);
        }
    }

    /**
     * Create the Banner Ad
     * @param publisherId The Publisher ID used by AdMob
     * @param adSize The size of the banner advertise
     * @param adPosition Where on the screen should the advertise be placed
     */
    public void create(final String publisherId, final AdSize adSize, final int adPosition) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Create the AdView
                adView = new AdView(activity);
                // Transparent, so the content behind shows wherever the ad does not paint.
                adView.setBackgroundColor(Color.TRANSPARENT);
                // publisherId is passed straight through as the ad unit ID.
                adView.setAdUnitId(publisherId);
                adView.setAdSize(adSize);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (listener != null) {
                            // Both overloads fire: first the one that receives the AdView, then
                            // the plain one that the interstitial and reward classes also call.
                            listener.onAdLoaded(adView);
                            listener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        if (listener != null) {
                            listener.onAdFailedToLoad(errorCode);
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        if (listener != null) {
                            listener.onAdOpened();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                        if (listener != null) {
                            listener.onAdLeftApplication();
                        }
                    }
                });

                // Create the layout parameters and position the AdView correctly on the
                // screen
                FrameLayout.LayoutParams adParams =
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                // Example: adPosition 4 maps to BOTTOM | LEFT, the bottom-left corner, and an
                // unknown value such as 7 reaches the last branch and gives top centre.
                if (adPosition == POSITION_TOP) {
                    adParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                } else if (adPosition == POSITION_BOTTOM) {
                    adParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                } else if (adPosition == POSITION_TOP_LEFT) {
                    adParams.gravity = Gravity.TOP | Gravity.LEFT;
                } else if (adPosition == POSITION_TOP_RIGHT) {
                    adParams.gravity = Gravity.TOP | Gravity.RIGHT;
                } else if (adPosition == POSITION_BOTTOM_LEFT) {
                    adParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                } else if (adPosition == POSITION_BOTTOM_RIGHT) {
                    adParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                } else {
                    adParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                }

                // addContentView layers the banner over the existing content instead of replacing
                // it. With wrap-content size, the gravity pins it to the chosen edge or corner.
                activity.addContentView(adView, adParams);
            }
        });
    }

    /**
     * Load the Banner Ad
     */
    public void loadAd(final AdRequest request) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Trace.d("Calling loadAd() on Android");
                try {
                    // If create has not yet produced the view, the load is skipped without a
                    // message. createAndLoad's load still finds the view, because both runnables
                    // run in the order they were posted.
                    if (adView != null) {
                        adView.loadAd(request);
                    }
                } catch (Exception e) {
                    Trace.e("Banenr loadAd", e);
                }
            }
        });
    }

    /**
     * Show the Banner Ad on the screen
     */
    public void show() {
        // These checks run on the calling thread, so calling show before create's runnable has run
        // does nothing. resume restarts the view that hide paused.
        if (null != adView && !isShow()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Trace.d("Calling show() on Android");
                    adView.setVisibility(View.VISIBLE);
                    adView.resume();
                }
            });
        }
    }

    /**
     * Hide the Banner Ad from the screen
     */
    public void hide() {
        // GONE removes the banner from layout, not just from sight, and pause stops the view while
        // it is hidden.
        if (null != adView && isShow()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Trace.d("Calling hide() on Android");
                    adView.setVisibility(View.GONE);
                    adView.pause();
                }
            });
        }
    }

    /**
     * Removes the Advertise
     */
    public void destroy() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Trace.d("Calling destroy() on Android");
                // Releases the AdView first, then removes it from the ViewGroup that
                // addContentView placed it in, so it no longer takes up space.
                adView.destroy();
                ViewParent viewParent = adView.getParent();
                if (viewParent != null && viewParent instanceof ViewGroup) {
                    ((ViewGroup) viewParent).removeView(adView);
                }
            }
        });
    }

    /**
     * 广告是否在屏幕中显示
     * @return true 为显示，false 为隐藏
     */
    public boolean isShow() {
        if (null == adView) {
            return false;
        }
        // isShown is true only when the view and all its ancestors are VISIBLE and attached to a
        // window. A banner whose window is not attached therefore counts as hidden, and show goes
        // ahead.
        return adView.isShown();
    }

}
