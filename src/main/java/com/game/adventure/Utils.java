/*
 * Static helpers that wrap Android services for the game: toasts posted to the UI thread, version
 * and install checks, network state, device details, and opening an app or its store listing. Most
 * take the calling Activity for its context, and lauch falls back to openMarket when a package has
 * no launch intent.
 */
package com.game.adventure;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

public class Utils {

    public static void showMessage(final Activity activity, final String message) {
        // Posts to the UI thread so callers on the game thread or other threads can show a toast.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static int getVersionCode(Activity activity) {
        // Stays -1 when the package info cannot be found.
        int v = -1;
        try {
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            v = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return v;
    }

    public static String getVersionName(Activity activity) {
        // Keeps the text "versionName" when the lookup fails.
        String v = "versionName";
        try {
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            v = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return v;
    }

    public static boolean isAppInstalled(Context appContext, String packag) {
        PackageManager pm = appContext.getPackageManager();
        try {
            // The returned info is discarded; success means the package exists, and
            // NameNotFoundException means it does not.
            pm.getPackageInfo(packag, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getPackageName(Activity activity) {
        return activity.getPackageName();
    }

    public static boolean isNetworkConnected(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Same check as GameActivity.isConnected: false when there is no active network.
        return netInfo != null && netInfo.isConnected();
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceID(Activity activity) {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getGameName(Activity activity) {
        int stringId = activity.getApplicationInfo().labelRes;
        return activity.getString(stringId);
    }

    public static void openMarket(Activity activity, String appPackageName) {
        // Tries the market: scheme first; if no activity handles it, opens the same listing on the
        // Play Store web page.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + appPackageName)));
        }
    }

    public static void lauch(Activity activity, String pk) {
        // Starts the package in a new task when it has a launch intent; otherwise, for example
        // when it is not installed, opens its store listing.
        Intent LaunchIntent = activity.getPackageManager().getLaunchIntentForPackage(pk);
        if (LaunchIntent != null) {
            LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(LaunchIntent);
        } else {
            Utils.openMarket(activity, pk);
        }
    }

}
