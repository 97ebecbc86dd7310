/*
 * Reads and switches WiFi power by running the mdbus command against a power-control D-Bus object,
 * then interpreting its exit status and output. Both methods block until the command ends. They
 * report a failure, including interruption and I/O errors, as WifiPowerException.
 */
package de.lorvezo.omWlanScanner.wifi;

import de.lorvezo.omWlanScanner.wifi.exception.WifiPowerException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class WifiPower {
	public static boolean GetPower() throws WifiPowerException {

		try {
			Process p = Runtime
					.getRuntime()
					.exec("mdbus -s org.freesmartphone.odeviced /org/freesmartphone/Device/PowerControl/WiFi org.freesmartphone.Device.PowerControl.GetPower");
			// A nonzero exit throws before any output is read.
			int retVal = p.waitFor();
			if (retVal != 0) {
				// Fehler
				throw new WifiPowerException("Can't get Wifi Power");
			}

			BufferedReader in = new BufferedReader(new InputStreamReader(
					p.getInputStream()));
			// After trimming, the first output line must be exactly "True" or "False"; anything
			// else, or no line at all, throws.
			String result = String.valueOf(in.readLine()).trim();
			in.close();
			if (result.equals("True")) {
				return true;
			} else if (result.equals("False")) {
				return false;
			}

			throw new WifiPowerException("Can't get Wifi Power: " + result);

		} catch (InterruptedException ex) {
			throw new WifiPowerException("Can't get Wifi Power: ", ex);
		} catch (IOException ex) {
			throw new WifiPowerException("Can't get Wifi Power: ", ex);
		}
	}

	public static void SetPower(boolean state) throws WifiPowerException {
		try {
			// The state goes to the command as the text "True" or "False", the same words GetPower
			// reads back.
			String power = "False";
			if (state) {
				power = "True";
			}
			Process p = Runtime
					.getRuntime()
					.exec(
							"mdbus -s org.freesmartphone.odeviced /org/freesmartphone/Device/PowerControl/WiFi org.freesmartphone.Device.PowerControl.SetPower "
									+ power);
			// Success is judged by exit status alone; standard output is not read.
			int retVal = p.waitFor();
			if (retVal != 0) {
				// Fehler
				BufferedReader in = new BufferedReader(new InputStreamReader(
						p.getErrorStream()));
				// Only the first error line is used; with no error output, the message ends in
				// "null".
				String result = String.valueOf(in.readLine()).trim();
				in.close();
				throw new WifiPowerException("Can't set Wifi Power: " + result);
			}

		} catch (InterruptedException ex) {
			throw new WifiPowerException("Can't set Wifi Power: ", ex);
		} catch (IOException ex) {
			throw new WifiPowerException("Can't set Wifi Power: ", ex);
		}
	}
}
