// Stand-in for AndEngine's TMX extension (not the real engine): a loaded map, an entity of columns x tileWidth by rows x tileHeight with its layers as children.
package org.andengine.extension.tmx;

import java.util.ArrayList;

import org.andengine.entity.Entity;

public class TMXTiledMap extends Entity {
	private final int mTileColumns;
	private final int mTileRows;
	private final int mTileWidth;
	private final int mTileHeight;
	private final ArrayList<TMXLayer> mTMXLayers = new ArrayList<TMXLayer>();
	private final ArrayList<TMXTileSet> mTMXTileSets = new ArrayList<TMXTileSet>();
	private final ArrayList<TMXObjectGroup> mTMXObjectGroups = new ArrayList<TMXObjectGroup>();

	public TMXTiledMap(final int pTileColumns, final int pTileRows, final int pTileWidth, final int pTileHeight) {
		super(0, 0, pTileColumns * pTileWidth, pTileRows * pTileHeight);
		this.mTileColumns = pTileColumns;
		this.mTileRows = pTileRows;
		this.mTileWidth = pTileWidth;
		this.mTileHeight = pTileHeight;
	}

	public int getTileColumns() {
		return this.mTileColumns;
	}

	public int getTileRows() {
		return this.mTileRows;
	}

	public int getTileWidth() {
		return this.mTileWidth;
	}

	public int getTileHeight() {
		return this.mTileHeight;
	}

	public ArrayList<TMXLayer> getTMXLayers() {
		return this.mTMXLayers;
	}

	public ArrayList<TMXTileSet> getTMXTileSets() {
		return this.mTMXTileSets;
	}

	public ArrayList<TMXObjectGroup> getTMXObjectGroups() {
		return this.mTMXObjectGroups;
	}
}
