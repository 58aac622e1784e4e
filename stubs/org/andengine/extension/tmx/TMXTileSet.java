// Stand-in for AndEngine's TMX extension (not the real engine): a map's tileset and the texture made for its image.
package org.andengine.extension.tmx;

import org.andengine.opengl.texture.ITexture;

public class TMXTileSet {
	private final ITexture mTexture;

	public TMXTileSet(final ITexture pTexture) {
		this.mTexture = pTexture;
	}

	public ITexture getTexture() {
		return this.mTexture;
	}
}
