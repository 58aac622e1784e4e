// Stand-in for AndEngine (not the real engine): texture filtering and wrapping choices, kept as flags.
package org.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions NEAREST = new TextureOptions(false, false, false);
	public static final TextureOptions BILINEAR = new TextureOptions(true, false, false);
	public static final TextureOptions REPEATING_NEAREST = new TextureOptions(false, true, false);
	public static final TextureOptions REPEATING_BILINEAR = new TextureOptions(true, true, false);
	public static final TextureOptions NEAREST_PREMULTIPLYALPHA = new TextureOptions(false, false, true);
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions(true, false, true);
	public static final TextureOptions REPEATING_NEAREST_PREMULTIPLYALPHA = new TextureOptions(false, true, true);
	public static final TextureOptions REPEATING_BILINEAR_PREMULTIPLYALPHA = new TextureOptions(true, true, true);
	public static final TextureOptions DEFAULT = NEAREST;

	public final boolean mBilinear;
	public final boolean mRepeating;
	public final boolean mPreMultiplyAlpha;

	public TextureOptions(boolean pBilinear, boolean pRepeating, boolean pPreMultiplyAlpha) {
		mBilinear = pBilinear;
		mRepeating = pRepeating;
		mPreMultiplyAlpha = pPreMultiplyAlpha;
	}
}
