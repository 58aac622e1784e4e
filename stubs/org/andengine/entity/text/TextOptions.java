// Stand-in for AndEngine (not the real engine): how a text is laid out (nothing is drawn, so the choice is not kept).
package org.andengine.entity.text;

import org.andengine.util.adt.align.HorizontalAlign;

public class TextOptions {
	public TextOptions(HorizontalAlign pHorizontalAlign) {
	}
}
