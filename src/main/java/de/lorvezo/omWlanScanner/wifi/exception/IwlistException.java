/*
 * Checked exception thrown by Iwlist.scan when the scan cannot run or reports failure, with
 * optional message and cause.
 */
package de.lorvezo.omWlanScanner.wifi.exception;

public class IwlistException extends Exception {
	private static final long serialVersionUID = 1L;

	public IwlistException() {
		
	}

	public IwlistException(String message) {
		super(message);
	}

	public IwlistException(Throwable cause) {
		super(cause);
	}

	public IwlistException(String message, Throwable cause) {
		super(message, cause);
	}
}
