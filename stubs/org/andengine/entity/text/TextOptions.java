// Stand-in for AndEngine (not the real engine): how a text is laid out.
package org.andengine.entity.text;

import org.andengine.util.adt.align.HorizontalAlign;

public class TextOptions {
	private final HorizontalAlign mHorizontalAlign;

	public TextOptions() {
		this(HorizontalAlign.LEFT);
	}

	public TextOptions(HorizontalAlign pHorizontalAlign) {
		mHorizontalAlign = pHorizontalAlign;
	}

	public HorizontalAlign getHorizontalAlign() {
		return mHorizontalAlign;
	}
}
