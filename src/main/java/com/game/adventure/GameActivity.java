/*
 * Android activity that hosts the AndEngine game. It builds a 60 FPS engine with a fixed-landscape
 * 1200 by 704 camera, hands the engine, camera and vertex buffer manager to ResourcesManager,
 * shows the splash scene, and switches to the menu after two seconds. On pause, the lifecycle
 * callbacks mute audio and pause a running level; on resume, they restore saved volumes and
 * refresh in-app purchase and unlocked-world state, all through the ResourcesManager and
 * SceneManager singletons. Ad and service settings are read as trimmed strings from getShared(),
 * and banner and tracking calls are forwarded to an AdsExecute created in intitActivityController.
 */
package com.game.adventure;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;

import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.manager.SceneManager;
import com.game.unity.ads.AdmobBanner;
import com.game.unity.ads.AdsExecute;
import com.game.unity.ads.AdsListener;
import com.game.unity.ads.BaseAndroidActivity;
import com.game.unity.ads.Trace;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.security.MessageDigest;

import org.andengine.engine.Engine;
import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.WakeLockOptions;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.util.FPSLogger;
import org.andengine.ui.IGameInterface;

public class GameActivity extends BaseAndroidActivity {
    /**
     * Created in onCreateEngineOptions and passed to ResourcesManager in onCreateResources, which
     * AndEngine calls afterwards.
     */
    private BoundCamera camera;
    /**
     * Null until intitActivityController runs; every delegating method checks it, so calls made
     * before then are dropped.
     */
    private AdsExecute adsExecute;

    @Override
    public Engine onCreateEngine(EngineOptions pEngineOptions) {
        // Caps engine updates at 60 per second.
        return new LimitedFPSEngine(pEngineOptions, 60);
    }

    @Override
    public EngineOptions onCreateEngineOptions() {
        try {
            // Logs the Base64 SHA digest of each signing certificate under the tag KeyHash:; any
            // failure is ignored so option building carries on.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {

        }
        // Fixed 1200 by 704 view; with bounds disabled the camera can move anywhere, and
        // FillResolutionPolicy stretches this view to fill the screen.
        camera = new BoundCamera(0, 0, 1200.0f, 704.0f);
        camera.setBoundsEnabled(false);

        EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new FillResolutionPolicy(), camera);
        // All five settings share one try block, so an exception in one step skips the ones after
        // it, but the options are still returned.
        try {
            engineOptions.getAudioOptions().setNeedsMusic(true);
            engineOptions.getAudioOptions().setNeedsSound(true);
            engineOptions.setWakeLockOptions(WakeLockOptions.SCREEN_ON);
            engineOptions.getTouchOptions().setNeedsMultiTouch(true);
            engineOptions.getRenderOptions().setDithering(true);
        } catch (Exception ignored) {
        }

        return engineOptions;
    }

    public void setAdVisible(boolean visibility) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the current scene's onBackKeyPressed and every other key to onKeyPressed;
        // any exception thrown there is ignored, and false is returned in every case.
        try {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                SceneManager.getInstance().getCurrentScene().onBackKeyPressed();
            } else {
                SceneManager.getInstance().getCurrentScene().onKeyPressed(keyCode, event);
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Volumes are zeroed before the pause check, so audio stops even when no level is paused,
        // for example with no game scene or with the store open.
        try {
            mEngine.getMusicManager().setMasterVolume(0);
            mEngine.getSoundManager().setMasterVolume(0);
        } catch (Exception ignored) {
        }
        //pause the game if it is still running
        if (ResourcesManager.getInstance().gameScene != null &&
                ResourcesManager.getInstance().gameScene.gameStarted &&
                !ResourcesManager.getInstance().gameScene.player.dead &&
                !ResourcesManager.getInstance().gameScene.levelFinished &&
                !ResourcesManager.getInstance().storeOpened) {
            ResourcesManager.getInstance().gameScene.pauseScene();
        }
    }

    @Override
    protected synchronized void onResume() {
        super.onResume();
        // Saved volumes come from the "sound" preferences; before any are saved, music comes back
        // at 0.25 and effects at 1.
        try {
            //resume music and sound
            mEngine.getMusicManager().setMasterVolume(getSharedPreferences("sound", MODE_PRIVATE).getFloat("sound_music", 0.25f));
            mEngine.getSoundManager().setMasterVolume(getSharedPreferences("sound", MODE_PRIVATE).getFloat("sound_effects", 1));
        } catch (Exception ignored) {
        }

        //check in app purchases
        if (ResourcesManager.getInstance().gameScene != null && !ResourcesManager.getInstance().gameFinishedInApp)
            ResourcesManager.getInstance().gameScene.updateInAppBillingEvents();

        //update level select for unlocked worlds
        if (ResourcesManager.getInstance().lvlSelectScene != null)
            ResourcesManager.getInstance().lvlSelectScene.updateUnlockedWorlds();
    }

    @Override
    public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws IOException {
        // Hands the engine, this activity, the camera built in onCreateEngineOptions and the
        // vertex buffer manager to ResourcesManager before reporting resources as finished.
        ResourcesManager.prepareManager(mEngine, this, camera, getVertexBufferObjectManager());
        pOnCreateResourcesCallback.onCreateResourcesFinished();
    }

    @Override
    public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws IOException {
        SceneManager.getInstance().createSplashScene(pOnCreateSceneCallback);
    }

    @Override
    public void onPopulateScene(Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws IOException {
        // Logs the frame rate for the rest of the session.
        mEngine.registerUpdateHandler(new FPSLogger());
        // One-shot timer: after 2 seconds it unregisters itself and creates the menu scene, so the
        // splash scene from onCreateScene stays up about that long.
        mEngine.registerUpdateHandler(new TimerHandler(2.0f, false, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                mEngine.unregisterUpdateHandler(pTimerHandler);
                SceneManager.getInstance().createMenuScene();
            }
        }));
        pOnPopulateSceneCallback.onPopulateSceneFinished();
    }

    @Override
    protected void onDestroy() {
        System.exit(0);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * True only when an active network exists and reports connected; with no active network the
     * result is false.
     */
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();

    }

    public void actionUtils(String text) {
        if (adsExecute != null) adsExecute.actionUtils(text);
    }

    public void tracker(String screen) {
        if (adsExecute != null) adsExecute.tracker(screen);
    }


    @Override
    public void buildParams(Uri.Builder builder) {

    }

    @Override
    public String getAdsLocation() {
        // Each setting below is read from getShared() and trimmed; here the default placements are
        // "over win pause".
        return getShared().getString("ADMOB_LOCATION", "over win pause").trim();
    }

    @Override
    public String getBanerAds() {
        // "disable" is returned when no banner unit id is stored.
        return getShared().getString("YOUR_AD_UNIT_ID", "disable").trim();
    }

    @Override
    public String getInterAds() {
        return getShared().getString("YOUR_INTER_AD_UNIT_KEY", "YOUR_INTER_AD_UNIT_ID").trim();
    }

    @Override
    public int getAdsPosition() {
        return AdmobBanner.POSITION_TOP;
    }


    @Override
    public String getGoogleProjectNumber() {
        return getShared().getString("GOOGLE_PROJECT_NUMBER", "YOUR_GOOGLE_PROJECT_NUMBER").trim();
    }

    @Override
    public String getOneSignalAppId() {
        return getShared().getString("ONE_SIGNAL_APP_ID", "YOUR_ONE_SIGNAL_APP_ID").trim();
    }

    @Override
    public String getGoogleAnalytics() {
        return getShared().getString("ANALYTICS", "disable").trim();
    }

    @Override
    protected void intitActivityController() {
        Trace.d("========== intitActivityController   =========");
        // The banner load callback stores the banner height for padYBanner and asks an existing
        // game scene to reposition itself for it.
        adsExecute = new AdsExecute(this, new AdsListener() {
            @Override
            public void onAdLoaded(AdView adView) {
                padYbaner = adView.getHeight();

                Trace.d("Ad loaded: " + adView.getHeight());
                if (ResourcesManager.getInstance().gameScene != null)
                    ResourcesManager.getInstance().gameScene.updatePositionByAds();
            }

            @Override
            public void loadDone() {

                Trace.d("========== AdsExecute loadDone");

            }
        });
    }

    private String getMoreGameLink() {
        return getShared().getString("MORE_GAME", "disable").trim();
    }

    /**
     * True only when HIDE_BANER is stored as "true" after trimming; any other value, or none,
     * gives false.
     */
    private boolean isHideBanner() {
        return "true".equals(getShared().getString("HIDE_BANER", "false").trim());
    }

    public boolean isFreeLock() {
        return "true".equals(getShared().getString("freeLock", "false").trim());
    }

    /**
     * Height of the last loaded banner, 0 until an ad loads.
     */
    private float padYbaner = 0;

    public float padYBanner() {
        // Example: after a 50-pixel banner loads this gives 50, or 0 when HIDE_BANER is "true".
        return isHideBanner() ? 0 : padYbaner;
    }

    public void HideBanner() {
        // Acts only when HIDE_BANER is "true" and adsExecute exists; otherwise the call does
        // nothing.
        if (isHideBanner() && adsExecute != null) {
            adsExecute.hideBanner();
        }
    }

    public void ShowBanner() {
        // Same condition as HideBanner.
        if (isHideBanner() && adsExecute != null) {
            adsExecute.showBanner();
        }
    }

    public boolean visibleMoreGame() {
        // Visible unless MORE_GAME is empty or "disable", which is also its default.
        return getMoreGameLink() != null && !getMoreGameLink().equals("")
                && !getMoreGameLink().equals("disable");
    }

    public void achievementsButtonClick() {

    }

    public void moreGameButtonClick() {
        // MORE_GAME is a comma-separated list of package names. The store opens for the first one
        // not installed, for example "a.b, c.d" with a.b installed opens c.d. If all are
        // installed, or the button is hidden, nothing happens.
        if (!visibleMoreGame()) return;
        String[] more = getMoreGameLink().split(",");
        for (String pk : more) {
            // Entries are trimmed, so spaces after the commas do not break the package lookup.
            if (!Utils.isAppInstalled(this, pk.trim())) {
                Utils.openMarket(this, pk.trim());
                break;
            }
        }

    }

    public void leaderboardsButtonClick() {

    }

    @Override
    public String getRewardVideoAdsLocation() {
        return getShared().getString("ADMOB_REWARD_LOCATION", "disable").trim();
    }

    @Override
    public String getRewardAds() {
        return getShared().getString("ADMOB_REWARD_ID", "disable").trim();
    }
}
