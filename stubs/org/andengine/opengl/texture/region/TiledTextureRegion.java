// Stand-in for AndEngine (not the real engine): a texture area of tileCount tiles, each pTileWidth x pTileHeight.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TiledTextureRegion extends TextureRegion implements ITiledTextureRegion {
	private final int mTileCount;

	public TiledTextureRegion(final ITexture pTexture, final float pTextureX, final float pTextureY, final float pTileWidth, final float pTileHeight, final int pTileCount) {
		super(pTexture, pTextureX, pTextureY, pTileWidth, pTileHeight);
		this.mTileCount = pTileCount;
	}

	public int getTileCount() {
		return this.mTileCount;
	}
}
