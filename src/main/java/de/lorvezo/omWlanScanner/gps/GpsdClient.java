package de.lorvezo.omWlanScanner.gps;

import de.lorvezo.omWlanScanner.gps.data.GpsData;
import de.lorvezo.omWlanScanner.gps.data.GpsDataChangeListener;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Polls a gpsd socket on a Timer and decodes "GPSD" reply lines into one GpsData, which it hands
 * to listeners. Constructors only store host and port; nothing connects until start().
 */
public class GpsdClient {

    protected Socket gpsSocket;
    protected BufferedReader gpsBR;
    protected BufferedWriter gpsBW;
    protected String nmeaSentence;
    protected boolean gpsOK;
    protected GpsData gpsData;
    protected Timer timer;
    /**
     * Must stay above zero: Timer.schedule rejects a period of zero or less with
     * IllegalArgumentException.
     */
    protected int pollInterval = 5; // timer period in milliseconds
    protected ArrayList<GpsDataChangeListener> changeListeners;
    protected InetAddress gpsdHost;
    protected int gpsdPort;

    /**
     * Default constructor connects to gpsd running on localhost at port 2947.
     *
     * @throws java.net.UnknownHostException
     */
    public GpsdClient() throws UnknownHostException {
        gpsdHost = InetAddress.getByName("localhost");
        gpsdPort = 2947;
        initialize();
    }

    /**
     * Constructor accepts a string with a resolvable hostname of the target gpsd host and uses the default port 2947.
     *
     * @param host String
     * @throws java.net.UnknownHostException
     */
    public GpsdClient(String host) throws UnknownHostException {
        this.gpsdHost = InetAddress.getByName(host);
        this.gpsdPort = 2947;
        initialize();
    }

    /**
     * Constructor uses an InetAddress object for host and default port 2947.
     *
     * @param host InetAddress
     */
    public GpsdClient(InetAddress host) {
        // No name lookup happens here, so the InetAddress constructors don't throw
        // UnknownHostException.
        this.gpsdHost = host;
        this.gpsdPort = 2947;
        initialize();
    }

    /**
     * Constructor to connect to gpsd on localhost but at a non-default port.
     *
     * @param port int
     * @throws java.net.UnknownHostException
     */
    public GpsdClient(int port) throws UnknownHostException {
        gpsdHost = InetAddress.getByName("localhost");
        gpsdPort = port;
        initialize();
    }

    /**
     * Constructor allows for the definition of a remote host at a non-default port.
     *
     * @param host String
     * @param port int
     * @throws java.net.UnknownHostException
     */
    public GpsdClient(String host, int port) throws UnknownHostException {
        gpsdHost = InetAddress.getByName(host);
        gpsdPort = port;
        initialize();
    }

    /**
     * Constructor allows for the definition of a remote host at a non-default port.
     *
     * @param host InetAddress
     * @param port int
     */
    public GpsdClient(InetAddress host, int port) {
        gpsdHost = host;
        gpsdPort = port;
        initialize();
    }

    /**
     * Shared by all constructors; does not open the socket.
     */
    private void initialize() {
        gpsSocket = null;
        gpsBR = null;
        gpsOK = false;
        nmeaSentence = "Unititialised";
        gpsData = new GpsData();
        changeListeners = new ArrayList<GpsDataChangeListener>();
    }

    /**
     * Connects to gpsd and opens the bufferedReader.
     * <p/>
     * Initiates polling every pollInterval milliseconds.
     */
    public void start() {
        // A failed connect is not reported to the caller. It only sets gpsOK to false, and poll()
        // stays idle while gpsBR is null.
        connect();

        timer = new Timer();
        // Fixed-delay schedule that starts at once; poll() and the listeners it calls run on the
        // timer's thread.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                poll();
            }
        }, 0, pollInterval);

        // Send an initial change event
        fireGpsDataChangeEvent(gpsData);
    }

    public void stop() {
        // Requires an earlier start(); before that, timer is null.
        timer.cancel();
        // disconnect() leaves gpsSocket set, so a later start() finds it non-null and connect()
        // does not reconnect.
        disconnect();
    }

    public void addGpsDataChangeListener(GpsDataChangeListener listener) {
        changeListeners.add(listener);
    }

    public void removeGpsDataChangeListener(GpsDataChangeListener listener) {
        changeListeners.remove(listener);
    }

    /**
     * Fires an event to all listeners that the gps data has been updated.
     */
    private void fireGpsDataChangeEvent(GpsData gpsData) {
        // Listeners run in the order added, on the caller's thread. All of them receive this same
        // GpsData instance, which later decodes keep changing in place.
        for (GpsDataChangeListener listener : changeListeners) {
            listener.gpsDataChanged(gpsData);
        }
    }

    /**
     * start() reads the value as milliseconds; setting it after start() does not change the
     * running timer.
     */
    public void setPollInterval(int milliseconds) {
        pollInterval = milliseconds;
    }

    // Internal methods
    /**
     * Creates a socket connection to gpsd and opens a bufferedReader.
     */
    protected void connect() {
        // Connects only once; a later call with a socket already set just logs the state.
        if (gpsSocket == null) {
            try {
                gpsSocket = new Socket(gpsdHost, gpsdPort);
                // gpsOK is set before the streams open. Any exception after this resets it to
                // false, and gpsSocket may then stay non-null.
                gpsOK = true;
                nmeaSentence = "gpsd Initialised";
                gpsBR = new BufferedReader(
                        new InputStreamReader(gpsSocket.getInputStream()));
                gpsBW = new BufferedWriter(
                        new OutputStreamWriter(gpsSocket.getOutputStream()));
                // w+r-\n Command sets up GPSD in Watch Mode
                gpsBW.write("w+r-\n");
                // Without the flush the command stays in the BufferedWriter and never reaches
                // gpsd.
                gpsBW.flush();
            } catch (Exception e) {
                gpsOK = false;
                nmeaSentence = "gpsd socket failure " + e;
            }
        }
        Logger.getLogger(GpsdClient.class.getName()).log(Level.INFO, "Connect GPS " + gpsOK);
    }

    /**
     * Closes all socket and bufferedReader objects.
     */
    protected void disconnect() {
        if (gpsSocket != null) {
            try {
                gpsBR.close();
                gpsBW.close();
                gpsSocket.close();
            } catch (IOException ex) {
                nmeaSentence = "I/O Error " + ex;
                gpsOK = false;
            }
        }
    }

    /**
     * Reads all pending data lines from the bufferedReader.
     */
    protected void poll() {
        // Covers the case where connect() never opened the reader.
        if (gpsBR == null) {
            return;
        }
        GpsData oldData = gpsData.clone();
        try {
            // Read all queued data
            while (gpsBR.ready()) {
                // ready() lets the task return when nothing is queued instead of waiting on the
                // socket. readLine can still wait for the rest of a partial line.
                nmeaSentence = gpsBR.readLine();
                gpsOK = true;
                // Unchecked exceptions from gpsDecode are not caught here. If one escapes run(),
                // the Timer thread ends and all polling stops.
                gpsDecode();
            }
        } catch (IOException ioe) {
            nmeaSentence = "I/O Error " + ioe;
            gpsOK = false;
        }
        if (!oldData.equals(gpsData)) {
            fireGpsDataChangeEvent(gpsData);
        }
    }

    /**
     * Decodes gpsd packets and populates property fields accordingly.
     */
    protected void gpsDecode() {
        char ctl;

        // Lines not starting with "GPSD" are ignored. toks[0] is that prefix, which is why the
        // loop starts at 1.
        if (nmeaSentence.startsWith("GPSD")) {
            String[] toks, subtoks;
            toks = nmeaSentence.split(",");

            int n = toks.length;
            for (int i = 1; i < n; i++) {
                // An empty token, as in "GPSD,,", throws StringIndexOutOfBoundsException.
                ctl = toks[i].charAt(0);

                if (ctl == 'A') {
                    // Altitude
                    gpsData.setAltitude(toks[i].substring(2).trim());
                } else if (ctl == 'D') {
                    // Time/date stamp
                    gpsData.setDate(toks[i].substring(2).trim());
                } else if (ctl == 'M') {
                    // Mode: 0-Unknown, 1-NoFix, 2-2D, 3-3D
                    ctl = toks[i].charAt(2);
                    // The digit is the third character: "M=3" gives '3' and mode "3D". A token
                    // shorter than three characters throws, and other digits leave the mode
                    // unchanged.
                    if (ctl == '0') {
                        gpsData.setMode("Unknown");
                    } else if (ctl == '1') {
                        gpsData.setMode("No fix");
                    } else if (ctl == '2') {
                        gpsData.setMode("2D");
                    } else if (ctl == '3') {
                        gpsData.setMode("3D");
                    }
                } else if (ctl == 'P') {
                    // Latitude and Longitude
                    toks[i] = toks[i].substring(2).trim();
                    // P needs two space-separated values and Q needs four; fewer throws
                    // ArrayIndexOutOfBoundsException.
                    subtoks = toks[i].split(" ");
                    gpsData.setLatitude(subtoks[0]);
                    gpsData.setLongitude(subtoks[1]);
                } else if (ctl == 'Q') {
                    // Satellite count, err_pos, err_horiz, err_vert
                    toks[i] = toks[i].substring(2).trim();
                    subtoks = toks[i].split(" ");
                    gpsData.setSatCount(subtoks[0]);
                    gpsData.setErrPos(subtoks[1]);
                    gpsData.setErrHoriz(subtoks[2]);
                    gpsData.setErrVert(subtoks[3]);
                } else if (ctl == 'S') {
                    // Status: 0-NoFix, 1-Fix, 2-DGPS fix
                    ctl = toks[i].charAt(2);
                    // Same layout as M: third character, and unknown digits leave the fix
                    // unchanged.
                    if (ctl == '0') {
                        gpsData.setFix("No fix");
                    } else if (ctl == '1') {
                        gpsData.setFix("Fix");
                    } else if (ctl == '2') {
                        gpsData.setFix("DGPS fix");
                    }
                } else if (ctl == 'T') {
                    // Track
                    gpsData.setTrack(toks[i].substring(2).trim());
                } else if (ctl == 'V') {
                    // Speed
                    gpsData.setSpeed(toks[i].substring(2).trim());
                } else if (ctl == 'X') {
                    // Online status
                    ctl = toks[i].charAt(2);
                    // Digits other than 0 and 1 leave the online flag unchanged.
                    if (ctl == '0') {
                        gpsData.setOnline(false);
                    } else if (ctl == '1') {
                        gpsData.setOnline(true);
                    }
                } else if (ctl == 'Y') {
                    // Only logged, not decoded
                    Logger.getLogger(GpsdClient.class.getName()).
                            log(Level.FINE, "GPSD:  " + toks[i]);
                }
            }
        }
    }
}
