// Stand-in for AndEngine's TMX extension (not the real engine): a tile layer, an entity covering the map that holds its tile grid (not drawn).
package org.andengine.extension.tmx;

import org.andengine.entity.Entity;

public class TMXLayer extends Entity {
	private final String mName;
	private final int mTileColumns;
	private final TMXTile[][] mTMXTiles;

	public TMXLayer(final String pName, final int pTileColumns, final int pTileRows, final int pTileWidth, final int pTileHeight) {
		super(pTileColumns * pTileWidth * 0.5f, pTileRows * pTileHeight * 0.5f, pTileColumns * pTileWidth, pTileRows * pTileHeight);
		this.mName = pName;
		this.mTileColumns = pTileColumns;
		this.mTMXTiles = new TMXTile[pTileRows][pTileColumns];
	}

	public String getName() {
		return this.mName;
	}

	public int getTileColumns() {
		return this.mTileColumns;
	}

	public int getTileRows() {
		return this.mTMXTiles.length;
	}

	/** Indexed [row][column], row 0 at the top. */
	public TMXTile[][] getTMXTiles() {
		return this.mTMXTiles;
	}
}
