// Stand-in for AndEngine (not the real engine): a font of one size on a texture; load/unload register it and its texture.
package org.andengine.opengl.font;

import org.andengine.opengl.texture.ITexture;

public class Font implements IFont {
	private final FontManager mFontManager;
	private final ITexture mTexture;
	private final float mSize;

	public Font(FontManager pFontManager, ITexture pTexture, float pSize) {
		mFontManager = pFontManager;
		mTexture = pTexture;
		mSize = pSize;
	}

	public ITexture getTexture() {
		return mTexture;
	}

	public float getLineHeight() {
		return mSize;
	}

	/**
	 * Load and unload match the real Font, but getLineHeight returns the size, not a metric.
	 */
	public void load() {
		mTexture.load();
		mFontManager.loadFont(this);
	}

	public void unload() {
		mTexture.unload();
		mFontManager.unloadFont(this);
	}
}
