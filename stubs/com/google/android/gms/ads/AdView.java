// Stand-in for Google Play services ads (not the real SDK): a banner is a plain view of its ad size;
// a load answers the listener with onAdLoaded on the main Looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {

	private String adUnitId;
	private AdSize adSize;
	private AdListener listener = new AdListener() {
	};

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
		requestLayout();
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (adUnitId == null || adSize == null)
			throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
		// Never fails here; the SDK may call onAdFailedToLoad instead.
		new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded());
	}

	// no refresh cycle to pause or resume
	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
		listener = new AdListener() {
		};
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (adSize == null)
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		else
			setMeasuredDimension(adSize.getWidthInPixels(getContext()), adSize.getHeightInPixels(getContext()));
	}
}
