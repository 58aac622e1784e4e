// Stand-in for AndEngine (not the real engine): GL state switches; nothing is rendered, so it only keeps the flag.
package org.andengine.opengl.util;

public class GLState {
	private boolean mDither;

	/**
	 * Only the flag flips; the real GLState also calls glEnable(GL_DITHER) on a change.
	 */
	public boolean enableDither() {
		final boolean changed = !mDither;
		mDither = true;
		return changed;
	}
}
