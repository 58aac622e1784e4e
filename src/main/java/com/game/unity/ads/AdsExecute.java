/*
 * Bootstraps ad, push and analytics services for a game activity, optionally after pulling a
 * remote key=value config into the activity's shared preferences. The constructor either starts a
 * background fetch or goes straight to fetchUrlDone. That method reads the stored settings, loads
 * AdMob or the InAppWrapper fallback, starts OneSignal and Analytics, then signals loadDone to the
 * caller's listener. Afterwards the game calls actionUtils with a location name, and an ad is
 * shown when that name appears in the activity's location strings. Banner calls try AdMob first
 * and the wrapper second.
 */
package com.game.unity.ads;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;

import com.game.adventure.Utils;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.onesignal.OneSignal;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class AdsExecute {

	/**
	 * Number of accepted actionUtils calls skipped between interstitials; fetchUrlDone overwrites
	 * it from the "totalAds" preference, keeping 1 only when that value fails to parse.
	 */
	private int totaltoShowAds = 1;

	/**
	 * Accepted calls counted since the last interstitial; reset to 0 each time one is shown.
	 */
	int countDead = 0;

	final BaseAndroidActivity activity;

	private final AdsListener adsListener;

	private AdmobBanner admobBanner;
	private AdmobInterstitial admobInterstitial;
	private AdmobRewardVideo admobRewardVideo;

	/**
	 * Fallback ad provider, set only when loadStartapp finds both its IDs; banner and interstitial
	 * calls use it only when the matching AdMob object is null.
	 */
	private InAppWrapper inAppWrapper;

	/**
	 * Stays null unless fetchUrlDone got a usable Analytics ID, in which case tracker() sends
	 * screen views.
	 */
	private Tracker tracker;

	/**
	 * Setup starts at once: with "activePrivateUrl" at its default "true" and a network
	 * connection, the remote config is fetched first; in every other case the stored preferences
	 * are used as they are.
	 */
	public AdsExecute(BaseAndroidActivity activity, final AdsListener adsListener) {
		this.activity = activity;
		this.adsListener = adsListener;

		if (activity.getShared().getString("activePrivateUrl", "true").trim().equals("true")) {
			if (Utils.isNetworkConnected(activity)) {
				new HttpGetter().execute();
			} else {
				fetchUrlDone();
			}
		} else {
			fetchUrlDone();
		}
	}

	/**
	 * Runs once per instance, either on the constructor's thread or on the HttpGetter worker
	 * thread after the fetch, so the preferences it reads already hold any fetched values.
	 */
	private void fetchUrlDone() {
		Trace.d("AdsExecute fetch done ");
		Trace.enable(activity.getShared());
		// A value that doesn't parse leaves the previous count; the default "0" makes every
		// accepted location show an interstitial.
		try {
			this.totaltoShowAds = Integer.parseInt(activity.getShared().getString("totalAds", "0").trim());
		} catch (Exception e1) {
		}
		try {
			loadAds();
			String googleNumber = activity.getGoogleProjectNumber();
			String osAppId = activity.getOneSignalAppId();
			// The literal "disable" from either getter turns push off; both values are needed for
			// init.
			if (!googleNumber.equals("disable") && !osAppId.equals("disable")) {
				OneSignal.init(activity, googleNumber, osAppId);
				try {
					JSONObject json = new JSONObject();
					json.put("package", Utils.getPackageName(activity));
					json.put("version", "" + Utils.getVersionCode(activity));
					json.put("ip", activity.getShared().getString("ip", "0.0.0.0").trim());
					json.put("country", activity.getShared().getString("country", "unknow").trim());
					OneSignal.sendTags(json);
				} catch (Exception e) {
					Trace.e("Onesignal", e);
				}
			}
			
			String trackerId=activity.getGoogleAnalytics();
			if(!StringUtils.isBlank(trackerId) && !trackerId.equals("disable")) {
				GoogleAnalytics analytics = GoogleAnalytics.getInstance(activity);
				tracker = analytics.newTracker(trackerId);
				tracker.enableExceptionReporting(true);
				tracker.enableAdvertisingIdCollection(true);
				tracker.enableAutoActivityTracking(false);
			}
		} catch (Throwable e) {
			Trace.e("AdsExecute fetchUrlDone ", e);
		}

		// Reached even when a setup step above threw, since the Throwable is caught, so the caller
		// always learns that loading finished.
		adsListener.loadDone();
	}

	/**
	 * Returns true only when both "saDev" and "saID" are set and not "disable"; loadAds uses the
	 * result to pick the wrapper as fallback for banners and interstitials.
	 */
	private boolean loadStartapp() {
		boolean ret = true;
		final String accountIdAds = activity.getShared().getString("saDev", "disable").trim();
		final String appIdAds = activity.getShared().getString("saID", "disable").trim();
		if (StringUtils.isBlank(accountIdAds) || accountIdAds.equals("disable") || StringUtils.isBlank(appIdAds)
				|| appIdAds.equals("disable")) {
			ret = false;
		} else {
			inAppWrapper = new InAppWrapper(activity);
			// If init throws on this thread, the same call is retried on the UI thread.
			try {
				inAppWrapper.init(accountIdAds, appIdAds, true);
			} catch (Exception e) {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						inAppWrapper.init(accountIdAds, appIdAds, true);
					}
				});
			}
			try {
				// Boolean.parseBoolean accepts "true" in any letter case; anything else, including
				// the default, skips the splash.
				if (Boolean.parseBoolean(activity.getShared().getString("useSASplash", "false").trim())) {
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							inAppWrapper.showSplash();
						}
					});
				}
			} catch (Exception e1) {
			}
		}
		return ret;
	}

	/**
	 * Each ad slot takes AdMob when its unit ID is non-blank and not "disable"; banners and
	 * interstitials otherwise fall back to the wrapper if loadStartapp succeeded, while reward
	 * video has AdMob only.
	 */
	private void loadAds() {
		boolean loadStartapp = loadStartapp();

		final String banerAds = activity.getBanerAds();
		final String interAds = activity.getInterAds();
		final String rewardAds =activity.getRewardAds();
		if (!StringUtils.isBlank(banerAds) && !"disable".equals(banerAds.trim())) {
			Trace.e("load admobBanner");
			admobBanner = new AdmobBanner(activity, new AdsListener() {

				@Override
				public void onAdFailedToLoad(int error) {
					Trace.e("AdRequest.ERROR_CODE : " + error);
				}

				@Override
				public void onAdLoaded(AdView adView) {
					if (adsListener != null) {
						adsListener.onAdLoaded(adView);
					}
				}

				@Override
				public void onAdLoaded() {
					Trace.e("banerAds onAdLoaded.");
					// Shows the banner as soon as AdMob reports a load; the AdView overload above
					// instead hands the view to the outer listener.
					admobBanner.show();
				}
			});
			admobBanner.createAndLoad(banerAds, getAdSizeByIndex(), activity.getAdsPosition());

		} else if (loadStartapp) {
			Trace.e("load startapp Banner");
			inAppWrapper.addBanner(getStartappType(), activity.getAdsPosition());
		}

		if (!StringUtils.isBlank(interAds) && !"disable".equals(interAds.trim())) {
			admobInterstitial = new AdmobInterstitial(activity, new AdsListener() {
				@Override
				public void onAdFailedToLoad(int errorCode) {
					Trace.e("AdmobInterstitial onAdFailedToLoad");
				}

				@Override
				public void onAdLoaded() {
					Trace.e("AdmobInterstitial onAdLoaded");
				}
				
			});
			admobInterstitial.createAndLoad(interAds);
		} else if (loadStartapp) {
			inAppWrapper.loadAd();
		}
		
		if(!StringUtils.isBlank(rewardAds)&&!"disable".equals(rewardAds.trim())) {
			admobRewardVideo= new AdmobRewardVideo(activity, new AdsListener() {
				@Override
				public void onAdFailedToLoad(int errorCode) {
					Trace.e("AdmobRewardVideo onAdFailedToLoad");
				}

				@Override
				public void onAdLoaded() {
					Trace.e("AdmobRewardVideo onAdLoaded");
				}
				
			},rewardAds);
			admobRewardVideo.Init();
		}
		
	}

	/**
	 * The defaults -1 and -2 give SMART_BANNER, 0 and 0 give BANNER, any other pair a custom size,
	 * e.g. 320 and 50 give new AdSize(320, 50); a non-number falls back to SMART_BANNER.
	 */
	private AdSize getAdSizeByIndex() {
		AdSize ret = null;
		try {
			int width = Integer.parseInt(activity.getShared().getString("bannerGameWidth", "-1").trim());
			int hight = Integer.parseInt(activity.getShared().getString("bannerGameHight", "-2").trim());
			if (width == -1 && hight == -2) {
				ret = AdSize.SMART_BANNER;
			} else if (width == 0 && hight == 0) {
				ret = AdSize.BANNER;
			} else {
				ret = new AdSize(width, hight);
			}
		} catch (Exception e) {
			ret = AdSize.SMART_BANNER;
		}
		return ret;
	}

	/**
	 * Mode passed to the wrapper, taken from "usGameMode" with 1 used when missing or not a
	 * number.
	 */
	private int getStartappType() {
		int ret = 1;
		try {
			ret = Integer.parseInt(activity.getShared().getString("usGameMode", "1").trim());
		} catch (Exception e) {

		}
		return ret;
	}

	/**
	 * Asks AdMob when a banner unit was created and otherwise the wrapper, returning false when
	 * neither exists.
	 */
	public boolean isShowingBanner() {
		if (admobBanner != null) {
			return admobBanner.isShow();
		} else if (inAppWrapper != null) {
			return inAppWrapper.isShowingBanner();
		}
		return false;
	}

	/**
	 * Builds a non-cancelable exit dialog on the UI thread; with a null callback, Exit finishes
	 * the activity and ends the process. The "quit" location also runs through the ad checks right
	 * after the dialog is posted.
	 */
	public void quit(final ConfirmCallback confirmCallback) {
		try {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					AlertDialog.Builder bld = new AlertDialog.Builder(activity);
					bld.setMessage("Are you sure you want to exit?");
					bld.setNegativeButton("Cancel", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if (confirmCallback != null) {
								confirmCallback.cancel();
							}
						}
					});
					bld.setPositiveButton("Exit", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if (confirmCallback != null) {
								confirmCallback.ok();
							} else {
								activity.finish();
								System.exit(0);
							}
						}
					});
					bld.setCancelable(false);
					bld.create().show();
				}
			});
			actionUtils("quit");
		} catch (Throwable t) {
			Trace.e(t.getMessage());
		}
	}

	public void showBanner() {
		if (admobBanner != null) {
			admobBanner.show();
		} else if (inAppWrapper != null) {
			inAppWrapper.showBanner();
		}
	}

	public void hideBanner() {
		if (admobBanner != null) {
			admobBanner.hide();
		} else if (inAppWrapper != null) {
			inAppWrapper.hideBanner();
		}
	}

	/**
	 * Each call runs both the interstitial and the reward video check for the same location
	 * string.
	 */
	public void actionUtils(String Location) {
		Trace.d("location: " + Location);
		showInterAds(Location);
		showRewardAds(Location);
	}

	private void showInterAds(String Location) {
		String locationAll = activity.getAdsLocation();
		// contains is a substring test, so "end" is accepted by a config such as "level_end,quit".
		if (!locationAll.contains(Location)) {
			Trace.d("not accecpt " + Location + " |cfg: " + locationAll);
			return;
		}
		// With totaltoShowAds 2, accepted calls move countDead 0→1, then 1→2, and the third call
		// shows an ad and resets to 0; with 0, every accepted call shows one.
		if (countDead == totaltoShowAds) {
			if (admobInterstitial != null) {
				admobInterstitial.showAndLoad();
			} else if (inAppWrapper != null) {
				inAppWrapper.showAndLoad(getStartappType());
			}
			countDead = 0;
		} else {
			countDead++;
		}
	}
	
	/**
	 * No counter here: every accepted location shows a reward video when an AdMob unit exists.
	 */
	private void showRewardAds(String Location) {
		String locationAll = activity.getRewardVideoAdsLocation();
		if (!locationAll.contains(Location)) {
			Trace.d("getRewardVideoAdsLocation not accecpt " + Location + " |cfg: " + locationAll);
			return;
		}
		if (admobRewardVideo != null) {
			admobRewardVideo.showAndLoad();
		} 
	}

	/**
	 * Fetches the remote config on a worker thread, stores each line as a preference, may offer an
	 * update, then calls fetchUrlDone whether or not the request succeeded.
	 */
	private class HttpGetter extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

			// The query reports app version, launch count, device, screen and package details; the
			// host comes from getDM.
			Uri.Builder builder = Uri
					.parse("https://" + AdsExecute.getDM(activity.getShared()) + "/samplecfg")
					.buildUpon()
					.appendQueryParameter("version", "" + Utils.getVersionCode(activity))
					.appendQueryParameter("played", "" + activity.getPlayed())
					.appendQueryParameter("deviceName",Utils.getDeviceName())
					.appendQueryParameter("osversion", "" + Build.VERSION.SDK_INT)
					.appendQueryParameter("brand", Build.BRAND)
					.appendQueryParameter("osdevice",Build.DEVICE)
					.appendQueryParameter("widthPixels", "" + dm.widthPixels)
					.appendQueryParameter("heightPixels", "" + dm.heightPixels)
					.appendQueryParameter("model", Build.MODEL).appendQueryParameter("product", Build.PRODUCT)
					.appendQueryParameter("verRelease", Build.VERSION.RELEASE)
					.appendQueryParameter("manufact", Build.MANUFACTURER)
					.appendQueryParameter("device", Utils.getDeviceID(activity))
					.appendQueryParameter("package", Utils.getPackageName(activity));
			activity.buildParams(builder);

			SharedPreferences.Editor editor = activity.getShared().edit();
			URL url;
			HttpURLConnection connection = null;
			try {
				url = new URL(builder.toString());
				connection = (HttpURLConnection) url.openConnection();
				connection.setRequestMethod("GET");
				// 5 * 10000 is 50,000 ms, a 50 second read timeout.
				connection.setReadTimeout(5 * 10000);
				connection.connect();
				InputStream inputStream = connection.getInputStream();
				BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
				String line;
				String[] data;
				int versionCode = Utils.getVersionCode(activity);
				// Each line is "key=value" and is stored into the shared preferences
				while ((line = rd.readLine()) != null) {
					// The limit of 2 splits only at the first '=', so "a=b=c" stores key "a" with
					// value "b=c"; lines without '=' are skipped.
					data = line.split("=", 2);
					if (data.length == 2) {
						editor.putString(data[0].trim(), data[1].trim());
						Trace.d("Fetch "+line);
						// VERSION_CODE is stored and also remembered; a missing or unparsable
						// value leaves the installed code, which never triggers the prompt.
						if ("VERSION_CODE".equals(data[0].trim())) {
							if (data[1] != null && !data[1].trim().equals("")) {
								try {
									versionCode = Integer.parseInt(data[1].trim());
								} catch (Exception e) {
									Trace.e("", e);
								}
							}
						}
					}
				}
				// Committed before anything reads them back, so URL_UPDATE below and fetchUrlDone
				// see the fetched settings.
				editor.commit();
				final String URL_UPDATE = activity.getShared().getString("URL_UPDATE", activity.getPackageName());
				// Only a strictly higher remote version prompts, e.g. installed 12 with
				// VERSION_CODE=13.
				if (Utils.getVersionCode(activity) < versionCode) {

					showUpdate(versionCode, URL_UPDATE);
				}
			} catch (IOException e) {
				Trace.e("IOException Failed to download file ", e);
			} finally {
				if (connection != null)
					connection.disconnect();
			}
			// Placed after the finally block, so a failed request still continues setup with the
			// previously stored preferences.
			fetchUrlDone();

			return null;
		}

	}

	private void showUpdate(final int version, final String url) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder mAlert = new AlertDialog.Builder(activity);
				mAlert.setCancelable(true);
				mAlert.setMessage("Update the latest version " + version + " ?");
				mAlert.setPositiveButton("Yes", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent(Intent.ACTION_VIEW);
						// A value starting with "http" opens as a web link; anything else, such as
						// the package-name default, is used as an app ID in a market URI.
						if (url.startsWith("http")) {
							i.setData(Uri.parse(url));
						} else {
							i.setData(Uri.parse("market://details?id=" + url));
						}
						activity.startActivity(i);
						activity.finish();
						System.exit(0);
						System.gc();
					}
				});
				mAlert.setNegativeButton("No", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				mAlert.show();
			}
		});
	}

	/**
	 * Host for the config request, built from the "uthea" and "utheb" preferences, both written in
	 * BaseAndroidActivity.onCreate, plus a fixed suffix.
	 */
	public static String getDM(SharedPreferences shared) {
		return shared.getString("uthea", "") + shared.getString("utheb", "") + ".example";
	}

	/**
	 * Sends a screen view hit with the given screen name, if a tracker is set up.
	 */
	public void tracker(String screenName) {
		if (tracker != null) {
			tracker.setScreenName(screenName);
			tracker.send(new HitBuilders.ScreenViewBuilder().build());
		}
	}
}
