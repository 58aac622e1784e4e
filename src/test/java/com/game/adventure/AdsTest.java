/*
 * Launches the game with its ads config served by a local HTTPS server and checks what that config
 * drives: banner placement, rewarded and interstitial show counts, the more-games button, the
 * analytics tracker and the quit dialog. All requests reach the server through an HTTPS proxy
 * setting and the server's trust context. Ad shows are counted from the exact messages logged
 * under the Trace tag.
 */
package com.game.adventure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;

import com.game.adventure.manager.SceneManager.SceneType;
import com.game.unity.ads.AdsExecute;
import com.game.unity.ads.ConfigServer;
import com.game.unity.ads.ConfirmCallback;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.andengine.entity.IEntity;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The ads config fetched from the stand-in server drives banner, interstitial, rewarded video, more games, tracker and quit. */
public class AdsTest extends GameTestBase {
	@Test
	public void remoteConfigDrivesAds() throws Exception {
		Path cfg = Files.createTempFile("samplecfg", ".txt");
		Files.writeString(cfg, "debugIngame=true\nYOUR_AD_UNIT_ID=banner-unit\nADMOB_LOCATION=over pause\n"
				+ "ADMOB_REWARD_ID=reward-unit\nADMOB_REWARD_LOCATION=level\nANALYTICS=UA-1\n"
				+ "MORE_GAME=com.other.game, com.example.moregame\nVERSION_CODE=2\ntotalAds=1\n");
		ConfigServer server = ConfigServer.start(cfg, 0, Files.createTempFile("samplecfg", ".p12"));
		// Sending all HTTPS through a proxy at the server's port makes the game's config request
		// land there, and the server's socket factory lets the TLS handshake succeed.
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", "" + server.getPort());
		HttpsURLConnection.setDefaultSSLSocketFactory(server.trust().getSocketFactory());
		launch();
		// With com.other.game installed, the more-games button skips it and opens the next listed
		// game.
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.other.game";
		shadowOf(activity.getPackageManager()).installPackage(installed);

		AdView banner = null;
		// Polls up to 200 times, each with 50 ms of looper time and 20 ms of real sleep, until an
		// AdView appears in the content view.
		for (int i = 0; i < 200 && banner == null; i++) {
			idle(0.05f);
			Thread.sleep(20);
			ViewGroup content = activity.findViewById(android.R.id.content);
			for (int c = 0; c < content.getChildCount(); c++)
				if (content.getChildAt(c) instanceof AdView)
					banner = (AdView) content.getChildAt(c);
		}
		idle(0.1f);
		assertNotNull(banner);
		assertEquals("banner-unit", activity.getBanerAds());
		assertEquals("over pause", activity.getAdsLocation());
		assertTrue(banner.isShown());
		assertTrue(banner.getHeight() > 0);
		// The game pads its bottom controls by exactly the banner's height.
		assertEquals(banner.getHeight(), activity.padYBanner(), 0);
		assertEquals("Update the latest version 2 ?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// level select sends "level": the rewarded video's location, not the interstitial's
		tap(600, 130);
		idle(1f);
		assertEquals(SceneType.SCENE_LEVELSELECT, sceneType());
		assertEquals(1, shown("mRewardedVideoAd show."));
		assertEquals(0, shown("Interstitial show."));
		activity.actionUtils("level");
		idle(0.1f);
		assertEquals(2, shown("mRewardedVideoAd show."));

		// pause sends "pause": with totalAds 1 the interstitial shows every second time
		playLevel(1);
		pause();
		assertEquals(0, shown("Interstitial show."));
		assertTrue(moreGameButton().isVisible());
		float cx = rm().camera.getCenterX(), cy = rm().camera.getCenterY();
		// At cy + 250 sits the more-games button.
		tapScene(cx, cy + 250);
		assertEquals("market://details?id=com.example.moregame",
				shadowOf(activity).getNextStartedActivity().getData().toString());
		// At cx - 200, cy - 250 sits the resume control, which removes the pause child scene.
		tapScene(cx - 200, cy - 250);
		assertEquals(null, game().getChildScene());
		// With MORE_GAME set to "disable" in the prefs, the button hides and a tap opens nothing.
		activity.getShared().edit().putString("MORE_GAME", "disable").commit();
		pause();
		assertEquals(1, shown("Interstitial show."));
		assertFalse(moreGameButton().isVisible());
		tapScene(cx, cy + 250);
		assertNull(shadowOf(activity).getNextStartedActivity());
		// "over" shares the pause count. Pause 1 showed nothing and pause 2 showed one, so "over"
		// 1 shows nothing and "over" 2 shows the second interstitial.
		activity.actionUtils("over");
		idle(0.1f);
		assertEquals(1, shown("Interstitial show."));
		activity.actionUtils("over");
		idle(0.1f);
		assertEquals(2, shown("Interstitial show."));

		// The tracker id comes from ANALYTICS in the config, and the last hit's "&cd" field
		// carries the screen name.
		activity.tracker("menu");
		Tracker tracker = GoogleAnalytics.getInstance(activity).trackers.get(0);
		assertEquals("UA-1", tracker.trackingId);
		Map<String, String> hit = tracker.hits.get(tracker.hits.size() - 1);
		assertEquals("menu", hit.get("&cd"));

		// adsExecute is private, so reflection fetches it to call quit directly.
		Field field = GameActivity.class.getDeclaredField("adsExecute");
		field.setAccessible(true);
		AdsExecute ads = (AdsExecute) field.get(activity);
		StringBuilder answers = new StringBuilder();
		ConfirmCallback callback = new ConfirmCallback() {
			public void ok() {
				answers.append("ok ");
			}

			public void cancel() {
				answers.append("cancel ");
			}
		};
		// Negative then positive: each click must close the dialog and call cancel, then ok, once.
		for (int button : new int[] { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE }) {
			ads.quit(callback);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage());
			dialog.getButton(button).performClick();
			idle(0.05f);
			assertFalse(dialog.isShowing());
		}
		assertEquals("cancel ok ", answers.toString());
	}

	private void pause() {
		// The pause button's y is shifted down by the banner padding.
		tap(80, 650 - activity.padYBanner());
		idle(0.1f);
		assertNotNull(game().getChildScene());
	}

	private static IEntity moreGameButton() {
		// Child 2 of the pause window (child 0 of the pause scene) is the more-games button.
		return game().getChildScene().getChildByIndex(0).getChildByIndex(2);
	}

	private static long shown(String message) {
		// Counts log lines under the Trace tag whose message matches exactly, one per ad show.
		return ShadowLog.getLogsForTag("Trace").stream().filter(log -> message.equals(log.msg)).count();
	}
}
