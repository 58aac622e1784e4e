// Stand-in for AndEngine (not the real engine): the visible scene area; each tick it updates its HUD and centres on its chase entity.
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;

public class Camera {
	private float mXMin;
	private float mXMax;
	private float mYMin;
	private float mYMax;
	private IEntity mChaseEntity;
	private HUD mHUD;

	public Camera(float pX, float pY, float pWidth, float pHeight) {
		mXMin = pX;
		mXMax = pX + pWidth;
		mYMin = pY;
		mYMax = pY + pHeight;
	}

	public float getXMin() {
		return mXMin;
	}

	public float getXMax() {
		return mXMax;
	}

	public float getYMin() {
		return mYMin;
	}

	public float getYMax() {
		return mYMax;
	}

	public float getWidth() {
		return mXMax - mXMin;
	}

	public float getHeight() {
		return mYMax - mYMin;
	}

	public float getCenterX() {
		return (mXMin + mXMax) / 2;
	}

	public float getCenterY() {
		return (mYMin + mYMax) / 2;
	}

	public void setCenter(float pCenterX, float pCenterY) {
		final float dx = pCenterX - getCenterX(), dy = pCenterY - getCenterY();
		mXMin += dx;
		mXMax += dx;
		mYMin += dy;
		mYMax += dy;
	}

	public void setChaseEntity(IEntity pChaseEntity) {
		mChaseEntity = pChaseEntity;
	}

	public HUD getHUD() {
		return mHUD;
	}

	public void setHUD(HUD pHUD) {
		mHUD = pHUD;
		if (pHUD != null) {
			pHUD.setCamera(this);
		}
	}

	public void onUpdate(float pSecondsElapsed) {
		if (mHUD != null) {
			mHUD.onUpdate(pSecondsElapsed);
		}
		if (mChaseEntity != null) {
			final float[] center = mChaseEntity.getSceneCenterCoordinates();
			setCenter(center[0], center[1]);
		}
	}
}
