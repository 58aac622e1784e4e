// Stand-in for AndEngine (not the real engine): a texture area of tileCount tiles, each pTileWidth x pTileHeight.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TiledTextureRegion extends TextureRegion implements ITiledTextureRegion {
	private final int mTileCount;

	public TiledTextureRegion(ITexture pTexture, float pTextureX, float pTextureY, float pTileWidth, float pTileHeight, int pTileCount) {
		super(pTexture, pTextureX, pTextureY, pTileWidth, pTileHeight);
		mTileCount = pTileCount;
	}

	public int getTileCount() {
		return mTileCount;
	}
}
