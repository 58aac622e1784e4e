// Stand-in for AndEngine (not the real engine): screen orientation of the game activity.
package org.andengine.engine.options;

public enum ScreenOrientation {
	/**
	 * Only this value exists in this stub; AndEngine also has portrait and sensor orientations.
	 */
	LANDSCAPE_FIXED
}
