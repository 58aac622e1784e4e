// Stand-in for AndEngine (not the real engine): an area of a texture at a position, with a size.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TextureRegion implements ITextureRegion {
	private final ITexture mTexture;
	private final float mTextureX;
	private final float mTextureY;
	private float mWidth;
	private float mHeight;

	public TextureRegion(ITexture pTexture, float pTextureX, float pTextureY, float pWidth, float pHeight) {
		mTexture = pTexture;
		mTextureX = pTextureX;
		mTextureY = pTextureY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public ITexture getTexture() {
		return mTexture;
	}

	public float getTextureX() {
		return mTextureX;
	}

	public float getTextureY() {
		return mTextureY;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public void setTextureSize(float pWidth, float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}
}
