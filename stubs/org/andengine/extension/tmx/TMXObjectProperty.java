// Stand-in for AndEngine's TMX extension (not the real engine): a property of an object.
package org.andengine.extension.tmx;

public class TMXObjectProperty extends TMXProperty {
	public TMXObjectProperty(final String pName, final String pValue) {
		super(pName, pValue);
	}
}
