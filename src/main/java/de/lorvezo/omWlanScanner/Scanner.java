package de.lorvezo.omWlanScanner;

import de.lorvezo.omWlanScanner.exception.ScannerException;
import de.lorvezo.omWlanScanner.gps.GpsdClient;
import de.lorvezo.omWlanScanner.gps.data.GpsData;
import de.lorvezo.omWlanScanner.gps.data.GpsDataChangeListener;
import de.lorvezo.omWlanScanner.gui.ScannerView;
import de.lorvezo.omWlanScanner.saver.NddSaver;
import de.lorvezo.omWlanScanner.saver.exception.SaverException;
import de.lorvezo.omWlanScanner.scanResult.ScanResult;
import de.lorvezo.omWlanScanner.scanResult.ScanResultListModel;
import de.lorvezo.omWlanScanner.wifi.Iwlist;
import de.lorvezo.omWlanScanner.wifi.WifiPower;
import de.lorvezo.omWlanScanner.wifi.exception.IwlistException;
import de.lorvezo.omWlanScanner.wifi.exception.WifiPowerException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Drives the scanner window: it keeps every scan result in memory and shows a deduplicated top
 * ten. When the window closes, it saves the deduplicated list through NddSaver.
 */
public class Scanner {

    private ArrayList<ScanResult> list;
    private ScannerView view;
    private GpsData globalGpsData;
    private NddSaver saver;
    private boolean wifiStatus;
    private GpsdClient gps;

    /**
     * Order matters. The view must exist before initGps, because start() fires an event whose
     * listener writes to view.gpsStatusLabel. The wifi power state is read before scanning so
     * dispose() can restore it. scan() blocks until the window is hidden, so the constructor
     * returns only then or after a logged ScannerException.
     */
    public Scanner() {
        saver = new NddSaver();
        list = new ArrayList<ScanResult>();
        try {
            initView();
            initGps();
            initWifi();
            scan();
        } catch (ScannerException ex) {
            Logger.getLogger(Scanner.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void initView() {
        view = new ScannerView();
        view.setVisible(true);
        view.list.setModel(new ScanResultListModel());
        view.quitButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                Scanner.this.dispose();
            }
        });
        view.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                Scanner.this.dispose();
            }
        });
    }

    private void updateList() {
        // The model is rebuilt on every pass from a fresh call to getClearedList.
        view.list.setModel(new ScanResultListModel(this.getLatestResults(10)));
    }

    private void scan() throws ScannerException {
        Iwlist iw = new Iwlist();
        // Runs on the constructing thread with no pause between scans. The loop ends once
        // dispose() hides the window, or on the first scan failure.
        while (view.isVisible()) {
            try {
                // Results only accumulate here and are deduplicated on each read, so every update
                // costs more as scans pile up. Each scan gets a copy of globalGpsData, the fix at
                // the time of the scan.
                ArrayList<ScanResult> results = iw.scan(globalGpsData.clone());
                // dispose() runs on the event thread; the lock keeps it off list and its results
                // while they change.
                synchronized (this) {
                    list.addAll(results);
                    updateList();
                }
            } catch (IwlistException ex) {
                throw new ScannerException("Can't scan!", ex);
            }
        }
    }

    private void initWifi() throws ScannerException {
        try {
            // The initial state is kept so dispose() can put the radio back as it was found.
            wifiStatus = WifiPower.GetPower();
            if (!wifiStatus) {
                WifiPower.SetPower(true);
            }
        } catch (WifiPowerException ex) {
            throw new ScannerException("Can't get or set wifi power status.", ex);
        }
    }

    private synchronized void dispose() {
        try {
            // Steps run in this order. If saving throws, the GPS client, wifi power and window are
            // all left as they are. A WifiPowerException likewise skips view.dispose().
            saver.saveToFile(getClearedList());
            gps.stop();
            WifiPower.SetPower(wifiStatus);
            // Disposing hides the window, which ends the loop in scan().
            view.dispose();
        } catch (SaverException ex) {
            Logger.getLogger(Scanner.class.getName()).log(Level.SEVERE, null, ex);
        } catch (WifiPowerException ex) {
            Logger.getLogger(Scanner.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void initGps() throws ScannerException {
        try {
            globalGpsData = new GpsData();
            gps = new GpsdClient(); // Create a client object for default localhost:2947
            GpsDataChangeListener listener;

            // Add a change listener for Gps data
            listener = new GpsDataChangeListener() {

                // Called on the GpsdClient timer thread, and once from start() on the constructing
                // thread.
                public void gpsDataChanged(GpsData gpsData) {
                    if (gpsData.isOnline()) {
                        view.gpsStatusLabel.setText("Fix: " + gpsData.getFix());
                        // Copied field by field into globalGpsData, which each scan copies.
                        // Offline events only clear its online flag, so scans made then get no
                        // position.
                        globalGpsData.setAltitude(gpsData.getAltitude());
                        globalGpsData.setDate(gpsData.getDate());
                        globalGpsData.setErrHoriz(gpsData.getErrHoriz());
                        globalGpsData.setErrPos(gpsData.getErrPos());
                        globalGpsData.setErrVert(gpsData.getErrVert());
                        globalGpsData.setFix(gpsData.getFix());
                        globalGpsData.setLatitude(gpsData.getLatitude());
                        globalGpsData.setLongitude(gpsData.getLongitude());
                        globalGpsData.setMode(gpsData.getMode());
                        globalGpsData.setOnline(gpsData.isOnline());
                        globalGpsData.setSatCount(gpsData.getSatCount());
                        globalGpsData.setSpeed(gpsData.getSpeed());
                        globalGpsData.setTrack(gpsData.getTrack());
                    } else {
                        globalGpsData.setOnline(false);
                        view.gpsStatusLabel.setText("Offline");
                    }
                }
            };
            gps.addGpsDataChangeListener(listener);
            gps.start();
        } catch (UnknownHostException ex) {
            throw new ScannerException("Can't find gpsd!", ex);
        }
    }

    /**
     * Reduces list to one entry per BSSID, in first-seen order. The ScanResult objects are shared
     * with list, and their first and last times are changed in place.
     */
    private ArrayList<ScanResult> getClearedList() {
        // Liste, die am Ende zurückgegeben wird
        ArrayList<ScanResult> cList = new ArrayList<ScanResult>();
        int pos;
        // Gehe über alle Einträge von "list" 0..n 
        for (int i = 0; i < list.size(); i++) {
            // Teste, ob dieser Eintrag schon in cList ist,
            //      und hole Eintrag in "tmp"
            ScanResult tmp = list.get(i);
            // Linear search, so the whole pass is quadratic in the number of stored results.
            pos = isInList(cList, tmp);
            if (pos < 0) {
                // Eintrag nicht gefunden, dann füge "tmp" ans Ende von cList
                // setze aktuelle Zeit als First und LastTime für diesen Punkt
                tmp.setFirstTime(tmp.getTime());
                tmp.setLastTime(tmp.getTime());
                cList.add(tmp);
            } else {
                // Eintrag gefunden, dann hole gefundenen Eintrag in "sr"
                // Wenn Zeit von "tmp" < erste Zeit von "sr", dann erste Zeit von "sr" setzen
                ScanResult sr = cList.get(pos);
                if (tmp.getTime() < sr.getFirstTime()) {
                    sr.setFirstTime(tmp.getTime());
                }
                // Wenn Zeit von "tmp" > letzte Zeit von "sr", dann letzte Zeit von "sr" setzen
                if (tmp.getTime() > sr.getLastTime()) {
                    sr.setLastTime(tmp.getTime());
                }
                // bessere Signalwerte überschreiben,
                if (tmp.getSignal() > sr.getSignal() && tmp.getGpsData().isOnline()) {
                    // A strictly stronger reading replaces the kept entry and takes over its time
                    // span. For example, signals 30 then 45 for one BSSID leave the 45 entry. With
                    // equal signals the earlier entry stays.
                    tmp.setLastTime(sr.getLastTime());
                    tmp.setFirstTime(sr.getFirstTime());
                    cList.set(pos, tmp);
                }// bessere Signalwerte auch übernehmen, wenn der bisherige Eintrag kein GPS hatte
                else if (tmp.getSignal() > sr.getSignal() && sr.getGpsData().isOnline() == false) {
                    // Also replaces when the kept entry had no GPS online, even if the new one has
                    // none either.
                    tmp.setLastTime(sr.getLastTime());
                    tmp.setFirstTime(sr.getFirstTime());
                    cList.set(pos, tmp);
                }
            }
        }
        // gebe die bereinigte Liste zurück
        return cList;
    }

    // testet ob "sr" mit einem Element in cList in der BSSID
    // übereinstimmt. Wenn ja dann -> returnt index des gefundenen Elementes
    // ansonsten -> returnt -1
    private int isInList(ArrayList<ScanResult> cList, ScanResult sr) {
        // gehe über alle Elemente in cList
        for (int i = 0; i < cList.size(); i++) {
            ScanResult tmp = cList.get(i);
            // The first match wins; every entry in cList needs a non-null BSSID.
            if (tmp.getBssid().equals(sr.getBssid()))
                return i;
        }
        //nicht gefunden
        return -1;
    }

    // Liefert höchstens "num" Elemente der über "getClearedList"
    // bereinigten Liste, sortiert, zurück
    public List<ScanResult> getLatestResults(int num) {
        // Bereinigte Liste
        List<ScanResult> tmpList = getClearedList();
        // Liste sortieren
        Collections.sort(tmpList);
        // The order comes from ScanResult's own compareTo.
        if (tmpList.size() < num)
            num = tmpList.size();
        // A num of zero or less returns the whole sorted list. For example, 4 entries with num 10
        // or num 0 both return all 4.
        if (num > 0)
            tmpList = tmpList.subList(0, num);
        return tmpList;
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        try {
            // If the GTK look and feel can't be loaded, the error is logged and the default look
            // and feel stays.
            UIManager.setLookAndFeel(
                    "com.sun.java.swing.plaf.gtk.GTKLookAndFeel");
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(Scanner.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(Scanner.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(Scanner.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(Scanner.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Does not return until the window is hidden, since the constructor runs the scan loop.
        new Scanner();
    }
}
