// Stand-in for AndEngine (not the real engine): keeps the set of loaded fonts (no glyphs are rendered).
package org.andengine.opengl.font;

import java.util.HashSet;

public class FontManager {
	private final HashSet<Font> mFontsLoaded = new HashSet<Font>();

	public void loadFont(Font pFont) {
		mFontsLoaded.add(pFont);
	}

	public void unloadFont(Font pFont) {
		mFontsLoaded.remove(pFont);
	}
}
