// Stand-in for AndEngine (not the real engine): a scene laid out in camera coordinates; touches are shifted by the camera's position.
package org.andengine.entity.scene;

import org.andengine.engine.camera.Camera;
import org.andengine.input.touch.TouchEvent;

public class CameraScene extends Scene {
	protected Camera mCamera;

	public CameraScene(Camera pCamera) {
		mCamera = pCamera;
	}

	public Camera getCamera() {
		return mCamera;
	}

	public void setCamera(Camera pCamera) {
		mCamera = pCamera;
	}

	@Override
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		if (mCamera == null) {
			return false;
		}
		final float dx = mCamera.getXMin(), dy = mCamera.getYMin();
		pSceneTouchEvent.offset(-dx, -dy);
		final boolean handled = super.onSceneTouchEvent(pSceneTouchEvent);
		pSceneTouchEvent.offset(dx, dy);
		return handled;
	}
}
