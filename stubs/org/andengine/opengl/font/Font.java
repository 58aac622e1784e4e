// Stand-in for AndEngine (not the real engine): a font of one size on a texture; load/unload register it and its texture.
package org.andengine.opengl.font;

import org.andengine.opengl.texture.ITexture;

public class Font implements IFont {
	private final FontManager mFontManager;
	private final ITexture mTexture;
	private final float mSize;

	public Font(final FontManager pFontManager, final ITexture pTexture, final float pSize) {
		this.mFontManager = pFontManager;
		this.mTexture = pTexture;
		this.mSize = pSize;
	}

	public ITexture getTexture() {
		return this.mTexture;
	}

	public float getLineHeight() {
		return this.mSize;
	}

	public void load() {
		this.mTexture.load();
		this.mFontManager.loadFont(this);
	}

	public void unload() {
		this.mTexture.unload();
		this.mFontManager.unloadFont(this);
	}
}
