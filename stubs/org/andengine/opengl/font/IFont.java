// Stand-in for AndEngine (not the real engine): a font that texts are measured with.
package org.andengine.opengl.font;

public interface IFont {
	float getLineHeight();
}
