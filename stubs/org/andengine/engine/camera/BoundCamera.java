// Stand-in for AndEngine (not the real engine): a camera kept inside its bounds while bounds are enabled (centred when the bounds are smaller).
package org.andengine.engine.camera;

public class BoundCamera extends Camera {
	private boolean mBoundsEnabled;
	private float mBoundsXMin;
	private float mBoundsXMax;
	private float mBoundsYMin;
	private float mBoundsYMax;

	public BoundCamera(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public void setBoundsEnabled(boolean pBoundsEnabled) {
		mBoundsEnabled = pBoundsEnabled;
	}

	public void setBounds(float pBoundsXMin, float pBoundsYMin, float pBoundsXMax, float pBoundsYMax) {
		mBoundsXMin = pBoundsXMin;
		mBoundsYMin = pBoundsYMin;
		mBoundsXMax = pBoundsXMax;
		mBoundsYMax = pBoundsYMax;
		ensureInBounds();
	}

	public float getBoundsXMin() {
		return mBoundsXMin;
	}

	public float getBoundsXMax() {
		return mBoundsXMax;
	}

	public float getBoundsYMax() {
		return mBoundsYMax;
	}

	@Override
	public void setCenter(float pCenterX, float pCenterY) {
		super.setCenter(pCenterX, pCenterY);
		ensureInBounds();
	}

	private void ensureInBounds() {
		if (mBoundsEnabled) {
			super.setCenter(clamp(getCenterX(), mBoundsXMin, mBoundsXMax, getWidth()), clamp(getCenterY(), mBoundsYMin, mBoundsYMax, getHeight()));
		}
	}

	private static float clamp(float pCenter, float pMin, float pMax, float pSize) {
		if (pMax - pMin < pSize) {
			return (pMin + pMax) / 2;
		}
		return Math.max(pMin + pSize / 2, Math.min(pMax - pSize / 2, pCenter));
	}
}
