/*
 * Runs the whole program on its own thread against stub tools and checks its window, the radio
 * power file and the saved .ndd file. Each test starts a stub gpsd fed from a written track,
 * writes the cells and power files the stubs read, then waits on the visible ScannerView, clicks
 * quit and joins the thread. The cells file is replaced mid-run to change what later scans see.
 * Saved .ndd files in the working directory are deleted before and after each test, so the
 * file-count and content checks see only the file from that run.
 */
package de.lorvezo.omWlanScanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.lorvezo.omWlanScanner.gui.ScannerView;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs the program as main does, with stubs/iwlist, stubs/mdbus and stubs/gpsd in place of the
 * radio, the power control and gpsd. The working directory is target, where the .ndd file goes.
 */
public class ScannerTest {

	/**
	 * Path of the file the iwlist stub prints as its scan output; rewriting it changes what the
	 * next scan returns.
	 */
	private final Path cells = Paths.get(System.getenv("IWLIST_CELLS"));
	/**
	 * Path of the file the mdbus stub keeps the radio power in, as "True" or "False" on one line.
	 */
	private final Path power = Paths.get(System.getenv("WIFI_POWER_FILE"));
	/**
	 * Started per test in startGpsd and destroyed in stopGpsd.
	 */
	private Process gpsd;

	@Before
	public void deleteSaved() {
		deleteSavedFiles();
	}

	/**
	 * Writes the fixes to track.txt for the stub to replay, starts it, then returns only once it
	 * accepts connections, so the program's client can connect on its first try.
	 */
	private void startGpsd(String fixes) throws Exception {
		Path track = Paths.get("track.txt");
		Files.write(track, fixes.getBytes());
		gpsd = new ProcessBuilder("gpsd", track.toString()).inheritIO().start();
		waitFor(() -> {
			// 2947 is gpsd's standard port; the probe socket is closed at once by
			// try-with-resources.
			try (Socket probe = new Socket("localhost", 2947)) {
				return true;
			} catch (Exception e) {
				return false;
			}
		});
	}

	@After
	public void stopGpsd() throws Exception {
		// Stops the stub and clears the saved files so the next test starts with neither.
		gpsd.destroy();
		deleteSavedFiles();
	}

	@Test
	public void scansUntilQuitThenSavesAndRestoresPower() throws Exception {
		// the first fix for three seconds, then the second for the rest of the run
		startGpsd("52.5 13.4 34\n52.5 13.4 34\n52.5 13.4 34\n52.6 13.5 35\n");
		// Weak readings first; once the first fix is in, the readings of stubs/cells.txt are kept
		// in their place, with that fix, and with the time span of the weak ones.
		String stronger = sampleCells();
		// Weakens each signal by putting a 1 after the minus sign, e.g. "Signal level=-40" becomes
		// "Signal level=-140".
		Files.write(cells, stronger.replace("Signal level=-", "Signal level=-1").getBytes());
		// Radio starts off, so the later "True" shows the program switched it on and the final
		// "False" shows it put it back.
		Files.write(power, "False\n".getBytes());
		// main returns only after quit, so it runs here on a separate thread that the test joins
		// later.
		Thread scanner = new Thread(() -> Scanner.main(new String[0]));
		scanner.start();

		waitFor(() -> view() != null && view().gpsStatusLabel.getText().equals("Fix: Fix"));
		Thread.sleep(300);
		putCells(stronger);
		ScannerView view = view();
		// The list is ordered strongest first by ScanResult.compareTo: -40, -60, -68, -75.
		waitFor(() -> shown(view.list.getModel()).contains("HomeNet (-40 dBm)"));
		assertEquals(Arrays.asList("HomeNet (-40 dBm)", "Cafe (-60 dBm)", "Party (-68 dBm)", "OldRouter (-75 dBm)"),
				shown(view.list.getModel()));
		assertEquals("True", powerState());
		// Lets the run go past the first fix's three seconds, so the second fix (52.6 13.5) is
		// current by the time of saving.
		Thread.sleep(3000);

		// closing the window while the file can't be written keeps it open, with the radio on
		Calendar today = Calendar.getInstance();
		// Today's save name, with the month raised by one because Calendar months start at 0, and
		// no zero padding on month or day.
		Path blocked = Paths.get(today.get(Calendar.YEAR) + "." + (today.get(Calendar.MONTH) + 1) + "."
				+ today.get(Calendar.DATE) + "-0.ndd");
		// A directory with that name cannot be written as a file, so the save on close fails.
		Files.createDirectory(blocked);
		SwingUtilities.invokeAndWait(() -> view.dispatchEvent(new WindowEvent(view, WindowEvent.WINDOW_CLOSING)));
		assertTrue(view.isDisplayable());
		assertEquals("True", powerState());
		// Removing the directory lets the save on quit succeed under the same name, as checked
		// below.
		Files.delete(blocked);

		SwingUtilities.invokeAndWait(view.quitButton::doClick);
		scanner.join(10000);
		assertFalse(scanner.isAlive());
		assertEquals("False", powerState());

		File[] saved = savedFiles();
		assertEquals(1, saved.length);
		assertEquals(blocked.toString(), saved[0].getName());
		List<String> lines = Files.readAllLines(saved[0].toPath());
		assertEquals(Arrays.asList("NDED2", "// OmWlanScanner file", ""), lines.subList(0, 3));
		// Expected line starts in cell order, not signal order: BSSID without colons, ESSID,
		// encryption, an empty field, channel, and BSS for Managed or IBSS for Ad-Hoc.
		String[] networks = { "001122334455;HomeNet;WPA;;6;BSS;", "001122334466;OldRouter;WEP;;1;BSS;",
				"001122334477;Cafe;OPEN;;11;BSS;", "02AABBCCDDEE;Party;OPEN;;3;IBSS;" };
		// Three header lines plus one line per network, i.e. 3 + 4 = 7.
		assertEquals(3 + networks.length, lines.size());
		int[] signals = { -40, -75, -60, -68 };
		for (int i = 0; i < networks.length; i++) {
			String line = lines.get(3 + i);
			assertTrue(line, line.startsWith("<nt " + networks[i]));
			// the position is that of the kept reading, not the last fix
			assertTrue(line, line.endsWith(";><gp 52.5;13.4;" + signals[i] + ";>"));
			// The two fields after the network prefix are the first and last seen times, which
			// must differ.
			String[] times = line.substring(line.indexOf(networks[i]) + networks[i].length()).split(";");
			assertTrue(line, Long.parseLong(times[0]) < Long.parseLong(times[1]));
		}
	}

	@Test
	public void networksSeenAfterTheFixIsLostGetNoPosition() throws Exception {
		// The "-" line ends the fix after the first one, which is when the label turns to
		// "Offline".
		startGpsd("52.5 13.4 34\n-\n");
		// No cells at first, so nothing is recorded while the fix is still there.
		Files.write(cells, new byte[0]);
		// Radio already on, so quitting must leave it on.
		Files.write(power, "True\n".getBytes());
		Thread scanner = new Thread(() -> Scanner.main(new String[0]));
		scanner.start();

		waitFor(() -> view() != null && view().gpsStatusLabel.getText().equals("Fix: Fix"));
		ScannerView view = view();
		waitFor(() -> view.gpsStatusLabel.getText().equals("Offline"));
		putCells(sampleCells());
		waitFor(() -> view.list.getModel().getSize() == 4);
		SwingUtilities.invokeAndWait(view.quitButton::doClick);
		scanner.join(10000);
		assertEquals("True", powerState());

		List<String> lines = Files.readAllLines(savedFiles()[0].toPath());
		// Three header lines and four networks, none with a position.
		assertEquals(7, lines.size());
		for (String line : lines) {
			assertFalse(line, line.contains("<gp"));
		}
	}

	/**
	 * Trims the newline the file ends with, so the result compares equal to "True" or "False".
	 */
	private String powerState() throws Exception {
		return new String(Files.readAllBytes(power)).trim();
	}

	private static String sampleCells() throws Exception {
		return new String(Files.readAllBytes(Paths.get(System.getProperty("basedir"), "stubs", "cells.txt")));
	}

	// moved in whole, so that no scan reads half a file
	private void putCells(String text) throws Exception {
		// Written in the working directory and then moved; ATOMIC_MOVE throws instead of copying
		// if the two paths are on different file stores.
		Path next = Paths.get("cells.next");
		Files.write(next, text.getBytes());
		Files.move(next, cells, StandardCopyOption.ATOMIC_MOVE);
	}

	/**
	 * Returns null until the window is shown, which waitFor conditions rely on.
	 */
	private static ScannerView view() {
		for (Frame frame : Frame.getFrames()) {
			if (frame instanceof ScannerView && frame.isVisible()) {
				return (ScannerView) frame;
			}
		}
		return null;
	}

	/**
	 * Each entry as the list displays it, i.e. ScanResult.toString's "ESSID (signal dBm)".
	 */
	private static List<String> shown(ListModel model) {
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < model.getSize(); i++) {
			shown.add(model.getElementAt(i).toString());
		}
		return shown;
	}

	private static File[] savedFiles() {
		return new File(".").listFiles((dir, name) -> name.endsWith(".ndd"));
	}

	private static void deleteSavedFiles() {
		for (File file : savedFiles()) {
			file.delete();
		}
	}

	/**
	 * Checks the condition every 50 ms and fails with "timed out" after 200 tries, about ten
	 * seconds.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			assertTrue("timed out", i < 200);
			Thread.sleep(50);
		}
	}
}
