// Stand-in for AndEngine (not the real engine): thrown when a text is set longer than the text's capacity.
package org.andengine.entity.text.exception;

public class OutOfCharactersException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public OutOfCharactersException(String pMessage) {
		super(pMessage);
	}
}
