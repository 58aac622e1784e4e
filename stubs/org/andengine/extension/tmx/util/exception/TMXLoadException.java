// Stand-in for AndEngine's TMX extension (not the real engine): thrown when a map cannot be read or parsed.
package org.andengine.extension.tmx.util.exception;

public class TMXLoadException extends TMXException {
	public TMXLoadException(final String pMessage, final Throwable pCause) {
		super(pMessage, pCause);
	}
}
