/*
 * Checked exception thrown by WifiPower when reading or setting power fails, with optional message
 * and cause.
 */
package de.lorvezo.omWlanScanner.wifi.exception;

public class WifiPowerException extends Exception {
	private static final long serialVersionUID = 1L;

	public WifiPowerException() {
		
	}

	public WifiPowerException(String message) {
		super(message);
	}

	public WifiPowerException(Throwable cause) {
		super(cause);
	}

	public WifiPowerException(String message, Throwable cause) {
		super(message, cause);
	}
}
