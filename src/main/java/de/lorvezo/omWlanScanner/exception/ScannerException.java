/*
 * Checked exception whose constructors pass message and cause straight to Exception; Scanner wraps
 * wifi power, scan and gpsd lookup failures in it.
 */
package de.lorvezo.omWlanScanner.exception;

public class ScannerException extends Exception{

    private static final long serialVersionUID = 1L;
    
    public ScannerException() {
	super();
    }

    public ScannerException(String message) {
	super(message);
    }

    public ScannerException(Throwable cause) {
	super(cause);
    }

    /**
     * Scanner uses only this form, so the wrapped exception's stack trace reaches the log.
     */
    public ScannerException(String message, Throwable cause) {
	super(message, cause);
    }
}
