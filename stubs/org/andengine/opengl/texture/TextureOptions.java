// Stand-in for AndEngine (not the real engine): texture filtering and wrapping choices (nothing is drawn, so they are not kept).
package org.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions BILINEAR = new TextureOptions();
	public static final TextureOptions REPEATING_BILINEAR = new TextureOptions();

	private TextureOptions() {
	}
}
