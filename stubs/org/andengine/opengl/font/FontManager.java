// Stand-in for AndEngine (not the real engine): keeps the set of loaded fonts (no glyphs are rendered).
package org.andengine.opengl.font;

import java.util.HashSet;

public class FontManager {
	private final HashSet<Font> mFontsLoaded = new HashSet<Font>();

	public void loadFont(final Font pFont) {
		this.mFontsLoaded.add(pFont);
	}

	public void unloadFont(final Font pFont) {
		this.mFontsLoaded.remove(pFont);
	}

	public boolean isFontLoaded(final Font pFont) {
		return this.mFontsLoaded.contains(pFont);
	}
}
