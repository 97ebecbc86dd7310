/*
 * Puts a listening socket on a free loopback port in place of gpsd, points GpsdClient at it and
 * reads what the client sends and the events it raises. The client first sends one request line
 * and reports offline; after one report line is written back, the test checks each field of the
 * parsed fix. The queue passes events from the client's listener to the test thread.
 */
package de.lorvezo.omWlanScanner.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.lorvezo.omWlanScanner.gps.data.GpsData;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Runs the client against a small gpsd on a loopback port.
 */
public class GpsdClientTest {

	@Test
	public void listenerSeesEachNewFix() throws Exception {
		// Port 0 lets the system pick a free port, which is then handed to the client.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			GpsdClient client = new GpsdClient(InetAddress.getLoopbackAddress(), server.getLocalPort());
			BlockingQueue<GpsData> seen = new LinkedBlockingQueue<GpsData>();
			// Each event is queued as a clone, so every entry keeps the values it had when raised.
			client.addGpsDataChangeListener(gps -> seen.add(gps.clone()));
			client.start();
			try (Socket gpsd = server.accept()) {
				assertEquals("w+r-", new BufferedReader(new InputStreamReader(gpsd.getInputStream())).readLine());
				// take blocks until the first event, which comes before any report is sent.
				assertFalse(seen.take().isOnline());

				Writer out = new OutputStreamWriter(gpsd.getOutputStream());
				// P gives latitude then longitude, A the altitude, T the track and V the speed; of
				// Q's four numbers the first is read as the satellite count and the fourth as the
				// vertical error.
				out.write("GPSD,X=1,S=1,M=3,D=2026-12-17T10:00:00Z,P=52.5 13.4,A=34,Q=7 2.1 1.2 1.8,T=90.0,V=1.5\n");
				out.flush();
				// poll with a time limit makes a missing event fail the test instead of blocking
				// it forever.
				GpsData fix = seen.poll(5, TimeUnit.SECONDS);
				assertNotNull("no event for the new fix", fix);
				assertTrue(fix.isOnline());
				assertEquals("Fix", fix.getFix());
				assertEquals("3D", fix.getMode());
				assertEquals("2026-12-17T10:00:00Z", fix.getDate());
				assertEquals("52.5", fix.getLatitude());
				assertEquals("13.4", fix.getLongitude());
				assertEquals("34", fix.getAltitude());
				assertEquals("7", fix.getSatCount());
				assertEquals("1.8", fix.getErrVert());
				assertEquals("90.0", fix.getTrack());
				assertEquals("1.5", fix.getSpeed());
			} finally {
				// Stops the client even when an assertion fails, before the server socket closes.
				client.stop();
			}
		}
	}
}
