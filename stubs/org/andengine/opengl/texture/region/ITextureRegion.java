// Stand-in for AndEngine (not the real engine): an area of a texture.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public interface ITextureRegion {
	ITexture getTexture();

	float getTextureX();

	float getTextureY();

	float getWidth();

	float getHeight();

	void setTextureSize(float pWidth, float pHeight);
}
