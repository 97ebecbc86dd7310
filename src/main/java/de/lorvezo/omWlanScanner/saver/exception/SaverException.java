/*
 * Checked exception type with the four standard Exception constructors, so a caller can attach a
 * message, an underlying cause, or both.
 */
package de.lorvezo.omWlanScanner.saver.exception;

public class SaverException extends Exception {
	private static final long serialVersionUID = 1L;

	public SaverException() {
		
	}

	public SaverException(String message) {
		super(message);
	}

	public SaverException(Throwable cause) {
		super(cause);
	}

	public SaverException(String message, Throwable cause) {
		super(message, cause);
	}
}
