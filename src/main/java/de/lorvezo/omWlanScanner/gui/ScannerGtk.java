package de.lorvezo.omWlanScanner.gui;

/**
 * An GTK based UI. Currently not used.
 *
 */
public class ScannerGtk {

	/**
	 * This entry point is empty, so running the class does nothing.
	 */
	public static void main(String[] args) {
	}
	
}
