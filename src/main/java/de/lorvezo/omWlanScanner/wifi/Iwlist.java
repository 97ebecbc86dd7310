/*
 * Runs a wireless scan on eth0 with the iwlist command and turns its text output into ScanResult
 * objects, one per reported cell. Every result gets the caller's GPS data and the scan time. The
 * lines after a "Cell" header fill in that cell's fields until the next header. A failure to
 * start, finish or support the scan surfaces as IwlistException.
 */
package de.lorvezo.omWlanScanner.wifi;

import de.lorvezo.omWlanScanner.gps.data.GpsData;
import de.lorvezo.omWlanScanner.scanResult.ScanResult;
import de.lorvezo.omWlanScanner.wifi.exception.IwlistException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Iwlist {
	public ArrayList<ScanResult> scan(GpsData gpsData) throws IwlistException {

		try {
			ArrayList<ScanResult> result = new ArrayList<ScanResult>();
			Process p = Runtime.getRuntime().exec("iwlist eth0 scan");
			// Read before waiting: iwlist can't exit while more output than the pipe holds is
			// unread.
			byte[] output = p.getInputStream().readAllBytes();
			int retVal = p.waitFor();
			// Output is parsed only on exit status zero; any other status throws without looking
			// at the text.
			if (retVal == 0) {
				BufferedReader in = new BufferedReader(new InputStreamReader(
						new ByteArrayInputStream(output)));

				// Only the first line is checked for the unsupported-interface message.
				String line = in.readLine();
				if (line != null
						&& line.trim().endsWith(
								"Interface doesn't support scanning.")) {
					throw new IwlistException(
							"Interface doesn't support scanning.");
				}

				ScanResult sr = null;

				while (line != null) {

					// A Cell line closes the previous cell and starts a new one; for example,
					// "Cell 01 - Address: 00:11:22:33:44:55" gives the BSSID after the 8
					// characters of "Address:".
					if (line.trim().startsWith("Cell")) {
						if (sr != null) {
							result.add(sr);
						}
						sr = new ScanResult();
						sr.setGpsData(gpsData);
						// Seconds since the epoch, from the millisecond clock divided by 1000.
						sr.setTime(Calendar.getInstance().getTime().getTime() / 1000);
						sr.setBssid(line.substring(
								line.lastIndexOf("Address:") + 8).trim());

					} else if (line.trim().startsWith("ESSID:")) {
						sr.setEssid(line.substring(line.indexOf('"') + 1, line
								.lastIndexOf('"')));

					} else if (line.trim().startsWith("Mode:")) {
						sr.setMode(line.substring(line.indexOf("Mode:") + 5).trim());

					} else if (line.trim().startsWith("Frequency:")) {
						// For example, "Frequency:2.437 GHz (Channel 6)" yields frequency 2.437
						// and channel 6.
						sr.setFrequency(Double.parseDouble(line.substring(line
								.indexOf("Frequency:") + 10, line
								.indexOf("GHz")).trim()));
						sr.setChannel(Integer.parseInt(line.substring(line.indexOf("Channel") + 7, line.lastIndexOf(")")).trim()));

					} else if (line.trim().startsWith("Quality=")) {
						// For example, "Quality=70/100 Signal level=-40 dBm Noise level=-95 dBm"
						// yields 70, -40 and -95; noise is cut at the last "dBm".
						sr.setQuality(Integer.parseInt(line.substring(
								line.indexOf("Quality=") + 8, line.indexOf("/")).trim()));
						sr.setSignal(Integer.parseInt(line.substring(
								line.indexOf("Signal level=") + 13,
								line.indexOf("dBm")).trim()));
						sr.setNoise(Integer.parseInt(line.substring(
								line.indexOf("Noise level=") + 12,
								line.lastIndexOf("dBm")).trim()));

					} else if (line.trim().startsWith("Encryption key:")) {
						// Encryption 2, set once a WPA element is seen, is never lowered to 1,
						// whichever of the two lines comes first.
						if (sr.getEncryption() < 2 && line.trim().endsWith("on")) {
							sr.setEncryption(1);
						}

					} else if (line.trim().startsWith("Extra:wpa_ie=")) {
						if (sr.getEncryption() < 2) {
							sr.setEncryption(2);
						}

					} else if (line.trim().startsWith("Extra:bcn_int=")) {
						sr.setBeaconInterval(Integer.parseInt(line.substring(
								line.indexOf("Extra:bcn_int=") + 14).trim()));

					} else {
						// Unrecognised lines are only logged at FINE level and do not stop
						// parsing.
						Logger.getLogger(Iwlist.class.getName()).log(
								Level.FINE, "Unknown line: " + line.trim());
					}

					line = in.readLine();
				}

				// the last cell has no following "Cell" line that would add it
				if (sr != null) {
					result.add(sr);
				}

				return result;
			} else {
				throw new IwlistException("iwlist returned nonzero return value.");
			}
		} catch (InterruptedException ex) {
			Logger.getLogger(Iwlist.class.getName()).log(Level.SEVERE, null,
					ex);
			// The cause is logged here but not attached to the thrown exception.
			throw new IwlistException("Error in subprocess: " + ex.getMessage());
		} catch (IOException ex) {
			Logger.getLogger(Iwlist.class.getName()).log(Level.SEVERE, null,
					ex);
			throw new IwlistException("Error while executing iwlist command.");
		}
	}
}
