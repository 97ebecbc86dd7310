/*
 * Drives WifiPower's static calls through the mdbus stub, whose state is the file named by
 * WIFI_POWER_FILE. One test sets each state and reads it back; the other writes an answer other
 * than True or False straight into the file and checks GetPower throws with that answer in its
 * message.
 */
package de.lorvezo.omWlanScanner.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import de.lorvezo.omWlanScanner.wifi.exception.WifiPowerException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * Reads and sets the power through stubs/mdbus, which keeps it in the file named by WIFI_POWER_FILE.
 */
public class WifiPowerTest {

	private final Path power = Paths.get(System.getenv("WIFI_POWER_FILE"));

	@Test
	public void setPowerIsReadBack() throws Exception {
		// Each SetPower goes through the stub to the file, and GetPower reads it back the same
		// way.
		WifiPower.SetPower(true);
		assertTrue(WifiPower.GetPower());
		WifiPower.SetPower(false);
		assertFalse(WifiPower.GetPower());
	}

	@Test
	public void answerOtherThanTrueOrFalseIsAnError() throws Exception {
		Files.write(power, "Unknown\n".getBytes());
		WifiPowerException e = assertThrows(WifiPowerException.class, WifiPower::GetPower);
		assertEquals("Can't get Wifi Power: Unknown", e.getMessage());
	}
}
