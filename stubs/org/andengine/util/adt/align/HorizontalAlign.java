// Stand-in for AndEngine (not the real engine): horizontal alignment of text lines.
package org.andengine.util.adt.align;

public enum HorizontalAlign {
	LEFT, CENTER, RIGHT
}
