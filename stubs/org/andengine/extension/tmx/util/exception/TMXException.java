// Stand-in for AndEngine's TMX extension (not the real engine): the base of the extension's checked exceptions.
package org.andengine.extension.tmx.util.exception;

public class TMXException extends Exception {
	public TMXException(final String pMessage, final Throwable pCause) {
		super(pMessage, pCause);
	}
}
