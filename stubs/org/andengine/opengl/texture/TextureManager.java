// Stand-in for AndEngine (not the real engine): keeps the set of loaded textures (nothing reaches a GPU).
package org.andengine.opengl.texture;

import java.util.HashSet;

public class TextureManager {
	private final HashSet<ITexture> mTexturesLoaded = new HashSet<ITexture>();

	public boolean loadTexture(ITexture pTexture) {
		return mTexturesLoaded.add(pTexture);
	}

	public boolean unloadTexture(ITexture pTexture) {
		return mTexturesLoaded.remove(pTexture);
	}
}
