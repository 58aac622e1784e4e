// Stand-in for AndEngine (not the real engine): the colours the game names; nothing is drawn, so
// they carry no components.
package org.andengine.util.adt.color;

public class Color {
	public static final Color WHITE = new Color();
	public static final Color BLACK = new Color();
	public static final Color TRANSPARENT = new Color();

	private Color() {
	}
}
