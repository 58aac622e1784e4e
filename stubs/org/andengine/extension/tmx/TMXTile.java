// Stand-in for AndEngine's TMX extension (not the real engine): one cell of a tile layer (the game reads nothing from it).
package org.andengine.extension.tmx;

public class TMXTile {
}
