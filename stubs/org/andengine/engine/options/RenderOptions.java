// Stand-in for AndEngine (not the real engine): render settings, kept only as values (nothing is drawn).
package org.andengine.engine.options;

public class RenderOptions {
	private boolean mDithering;

	public void setDithering(boolean pDithering) {
		mDithering = pDithering;
	}
}
