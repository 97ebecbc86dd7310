package de.lorvezo.omWlanScanner.saver;

import de.lorvezo.omWlanScanner.saver.exception.SaverException;
import de.lorvezo.omWlanScanner.scanResult.ScanResult;

import java.util.List;

/**
 * Interface for saving wlan scan results to any resource.
 *
 */
public interface Saver {

	/**
	 * Get the newest n results from scanhistory.
	 * @param n Number of results to get.
	 * @return List of scan results.
	 * @throws SaverException
	 */
	public List<ScanResult> getLatestResults (int n) throws SaverException;
	
	/**
	 * Add a list of wlan scan results to the history.
	 * @param cList Current scan results.
	 * @throws SaverException 
	 */
	public void addResultList(List<ScanResult> cList) throws SaverException;
	
	/** Adds one scan result to the history.
	 * @param sr Scan result to add.
	 * @throws SaverException 
	 */
	public void addResult(ScanResult sr) throws SaverException;
	
	/**
	 * Close the saver.
	 */
	public void close() throws SaverException;

}
