// Stand-in for AndEngine (not the real engine): a texture, loaded into and unloaded from its TextureManager.
package org.andengine.opengl.texture;

public interface ITexture {
	int getWidth();

	int getHeight();

	void load();

	void unload();
}
