/*
 * Wraps a list of scan results. getNetworks returns the held list itself, so changes made through
 * it change the collection.
 */
package de.lorvezo.omWlanScanner.scanResult;

import java.util.ArrayList;
import java.util.List;

public class ScanResultCollection {

	private List<ScanResult> results;

	/**
	 * Keeps the caller's list rather than a copy.
	 */
	public ScanResultCollection(List<ScanResult> results) {
		this.results = results;
	}

	public ScanResultCollection() {
		this.results = new ArrayList<ScanResult>();
	}

	public List<ScanResult> getNetworks() {
		return results;
	}

	public int getNumNetworks() {
		return results.size();
	}
}
