// Stand-in for AndEngine (not the real engine): makes regions from PNG assets; a region's size is the image's (decoded bounds only).
package org.andengine.opengl.texture.atlas.bitmap;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.graphics.BitmapFactory;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Reads an asset's image bounds and returns a region of that size, after checking the image fits
 * the atlas at the given offset.
 */
public final class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	private BitmapTextureAtlasTextureRegionFactory() {
	}

	/**
	 * Accepts any string, unlike AndEngine, which throws unless the path is empty or ends with a
	 * slash.
	 */
	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath, int pX, int pY) {
		final int[] size = place(pAtlas, pContext, pAssetPath, pX, pY);
		return new TextureRegion(pAtlas, pX, pY, size[0], size[1]);
	}

	public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath, int pX, int pY, int pTileColumns, int pTileRows) {
		final int[] size = place(pAtlas, pContext, pAssetPath, pX, pY);
		return new TiledTextureRegion(pAtlas, pX, pY, (float) size[0] / pTileColumns, (float) size[1] / pTileRows, pTileColumns * pTileRows);
	}

	private static int[] place(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath, int pX, int pY) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pContext.getAssets().open(sAssetBasePath + pAssetPath)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			throw new IllegalArgumentException("Failed loading asset: " + sAssetBasePath + pAssetPath, e);
		}
		final int width = options.outWidth, height = options.outHeight;
		if (pX < 0 || pY < 0 || pX + width > pAtlas.getWidth() || pY + height > pAtlas.getHeight()) {
			throw new IllegalArgumentException("Supplied asset " + pAssetPath + " (" + width + "x" + height + " at " + pX + "," + pY + ") exceeds the bounds of the texture atlas (" + pAtlas.getWidth() + "x" + pAtlas.getHeight() + ")");
		}
		return new int[] { width, height };
	}
}
