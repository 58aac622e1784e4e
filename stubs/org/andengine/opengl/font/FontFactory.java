// Stand-in for AndEngine (not the real engine): makes fonts from TTF assets, which it opens to check they exist.
package org.andengine.opengl.font;

import java.io.IOException;

import android.content.res.AssetManager;

import org.andengine.opengl.texture.ITexture;

public final class FontFactory {
	private static String sAssetBasePath = "";

	private FontFactory() {
	}

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	/**
	 * pAntiAlias and pColor are ignored; the asset is only opened to check it exists.
	 */
	public static Font createFromAsset(FontManager pFontManager, ITexture pTexture, AssetManager pAssetManager, String pAssetPath, float pSize, boolean pAntiAlias, int pColor) {
		try {
			pAssetManager.open(sAssetBasePath + pAssetPath).close();
		} catch (IOException e) {
			throw new IllegalArgumentException("Font asset not found: " + sAssetBasePath + pAssetPath, e);
		}
		return new Font(pFontManager, pTexture, pSize);
	}
}
