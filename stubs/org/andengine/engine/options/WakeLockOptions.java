// Stand-in for AndEngine (not the real engine): whether the screen is kept on while the game runs.
package org.andengine.engine.options;

public enum WakeLockOptions {
	SCREEN_ON
}
