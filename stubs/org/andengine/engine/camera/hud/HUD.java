// Stand-in for AndEngine (not the real engine): the heads-up display, a scene in camera coordinates that gets touches before the scene.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.CameraScene;

public class HUD extends CameraScene {
	public HUD() {
		super(null);
	}
}
