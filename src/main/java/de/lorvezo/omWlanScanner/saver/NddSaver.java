package de.lorvezo.omWlanScanner.saver;

import de.lorvezo.omWlanScanner.gps.data.GpsData;
import de.lorvezo.omWlanScanner.saver.exception.SaverException;
import de.lorvezo.omWlanScanner.scanResult.ScanResult;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Class to save the data to a ndd file.
 *
 */
public class NddSaver {

	private BufferedWriter nddFile;
	private String filename;
	
	/** Constructor.
	 */
	public NddSaver() {
		int plus = 0;
		// Calendar.MONTH is zero-based, so 1 is added: a run on 15 March in year Y is named
		// "Y.3.15-0.ndd".
		filename = Calendar.getInstance().get(Calendar.YEAR)+"."+(Calendar.getInstance().get(Calendar.MONTH)+1)+"."+
		Calendar.getInstance().get(Calendar.DATE)+"-"+plus+".ndd";
		// The suffix counts up from 0 until the name is unused. The name is then fixed, so every
		// saveToFile call on this instance rewrites the same file.
		while (new File(filename).exists()) {
			plus++;
			filename = Calendar.getInstance().get(Calendar.YEAR)+"."+(Calendar.getInstance().get(Calendar.MONTH)+1)+"."+
			Calendar.getInstance().get(Calendar.DATE)+"-"+plus+".ndd";
		}
	}
	
	/** Saves an ArrayList of the WLan scan results to a ndd file.
	 * @param cList Current scan results.
	 * @throws SaverException
	 */
	public void saveToFile(ArrayList<ScanResult> cList) throws SaverException {
		// A null list writes nothing, and an empty list writes only the header.
		if (cList == null) return;
		try {
			// FileWriter truncates the file, so each call replaces it with the full list passed in
			// rather than appending.
			nddFile = new BufferedWriter(new FileWriter(filename));
			// write standard header
			nddFile.write("NDED2");
			nddFile.newLine();
			nddFile.write("// OmWlanScanner file");
			nddFile.newLine();
			nddFile.newLine();
			for (int i = 0; i < cList.size(); i++) {
				ScanResult sr = cList.get(i);
				// Encryption
				String enc = "OPEN";
				// Any encryption code other than 0, 1 or 2 keeps the "OPEN" default.
				switch (sr.getEncryption()) {
				case 0: enc = "OPEN";
				break;
				case 1: enc = "WEP";
				break;
				case 2: enc = "WPA";
				}
				// Mode
				String mode = "BSS";
				// Every mode other than Ad-Hoc, including unknown ones, is written as BSS.
				if (sr.getMode().equalsIgnoreCase("Ad-Hoc"))
					mode = "IBSS";
				else if (sr.getMode().equalsIgnoreCase("Managed"))
					mode = "BSS";
				// Speed
				String speed = sr.getRate();
				// Get GPS information
				GpsData gps = sr.getGpsData();
				// Write everything to file
				nddFile.write("<nt " +sr.getBssid().replace(":", "") + ";" + sr.getEssid() + ";" + enc + ";" + speed + ";" + sr.getChannel() + ";" + mode +
						";" + sr.getFirstTime() + ";" + sr.getLastTime() + ";>");
				// Write GPS information only if there are some
				if (gps.isOnline()) {
					nddFile.write("<gp " + gps.getLatitude() + ";" + gps.getLongitude() + ";" + sr.getSignal() + ";>");
				}
				nddFile.newLine();
			}
		} catch (IOException ex) {
			throw new SaverException(ex);
		} finally {
			try {
				if (nddFile != null)
					nddFile.close();
			} catch (IOException ioex) {
				// A failed close throws from finally and replaces any exception raised while
				// writing.
				throw new SaverException(ioex);
			}
		}
	}
	
}
