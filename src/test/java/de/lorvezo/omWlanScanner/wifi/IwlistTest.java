/*
 * Runs Iwlist.scan against the iwlist stub, whose output is set by writing the file it prints. The
 * sample output gives four cells, which are checked field by field; other tests cover output too
 * large for a pipe, a failing iwlist and an interface that cannot scan.
 */
package de.lorvezo.omWlanScanner.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import de.lorvezo.omWlanScanner.gps.data.GpsData;
import de.lorvezo.omWlanScanner.scanResult.ScanResult;
import de.lorvezo.omWlanScanner.wifi.exception.IwlistException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.junit.Test;

/**
 * Scans through stubs/iwlist, which prints the file named by IWLIST_CELLS.
 */
public class IwlistTest {

	/**
	 * File the stub prints; a missing file makes the stub fail.
	 */
	private final Path cells = Paths.get(System.getenv("IWLIST_CELLS"));
	/**
	 * Sample output with four cells in the order HomeNet, OldRouter, Cafe, Party.
	 */
	private final Path sample = Paths.get(System.getProperty("basedir"), "stubs", "cells.txt");

	@Test
	public void scanGivesOneResultPerCell() throws Exception {
		Files.copy(sample, cells, StandardCopyOption.REPLACE_EXISTING);
		GpsData gps = new GpsData();
		// Results keep the passed GpsData object itself, not a copy, as assertSame checks.
		List<ScanResult> results = new Iwlist().scan(gps);

		assertEquals(4, results.size());
		ScanResult home = results.get(0);
		assertEquals("00:11:22:33:44:55", home.getBssid());
		assertEquals("HomeNet", home.getEssid());
		assertEquals("Managed", home.getMode());
		assertEquals(6, home.getChannel());
		assertEquals(-40, home.getSignal());
		assertSame(gps, home.getGpsData());
		// WPA, WEP and open
		assertEquals(2, home.getEncryption());
		assertEquals(1, results.get(1).getEncryption());
		assertEquals(0, results.get(2).getEncryption());
		// the last cell ends with the output
		assertEquals("02:AA:BB:CC:DD:EE", results.get(3).getBssid());
		assertEquals("Ad-Hoc", results.get(3).getMode());
	}

	/**
	 * One hundred copies of the sample give far more output than a pipe buffer; if the stub
	 * blocked on a full pipe, the timeout fails the test after ten seconds instead of hanging.
	 */
	@Test(timeout = 10000)
	public void scanReadsMoreOutputThanThePipeHolds() throws Exception {
		String one = new String(Files.readAllBytes(sample));
		StringBuilder many = new StringBuilder();
		for (int i = 0; i < 100; i++) {
			many.append(one);
		}
		Files.write(cells, many.toString().getBytes());
		// Four cells per copy, so 100 copies give 400 results.
		assertEquals(400, new Iwlist().scan(new GpsData()).size());
	}

	@Test
	public void scanFailsWhenIwlistFails() throws Exception {
		// With no file the stub exits nonzero, which scan reports with the message below.
		Files.deleteIfExists(cells);
		IwlistException e = assertThrows(IwlistException.class, () -> new Iwlist().scan(new GpsData()));
		assertEquals("iwlist returned nonzero return value.", e.getMessage());
	}

	@Test
	public void scanFailsWhenInterfaceCantScan() throws Exception {
		// The message carried by the exception is the text after the interface name.
		Files.write(cells, "eth0      Interface doesn't support scanning.\n".getBytes());
		IwlistException e = assertThrows(IwlistException.class, () -> new Iwlist().scan(new GpsData()));
		assertEquals("Interface doesn't support scanning.", e.getMessage());
	}
}
