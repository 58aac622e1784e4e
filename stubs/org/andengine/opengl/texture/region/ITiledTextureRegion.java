// Stand-in for AndEngine (not the real engine): a texture area cut into equal tiles; its width and height are one tile's.
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion {
	int getTileCount();
}
