// Stand-in for Google Play services ads (not the real SDK): an ad size in dp; SMART_BANNER is as wide
// as the screen and 32, 50 or 90 dp high by screen height, as the SDK sizes it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize SMART_BANNER = new AdSize(-1, -2);

	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Package-private here and below; public in the SDK.
	 */
	int getWidthInPixels(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return width == -1 ? dm.widthPixels : Math.round(width * dm.density);
	}

	int getHeightInPixels(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float screenDp = dm.heightPixels / dm.density;
		int dp = height != -2 ? height : screenDp <= 400 ? 32 : screenDp <= 720 ? 50 : 90;
		return Math.round(dp * dm.density);
	}
}
