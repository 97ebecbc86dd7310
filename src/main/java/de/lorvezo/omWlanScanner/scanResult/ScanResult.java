package de.lorvezo.omWlanScanner.scanResult;

import de.lorvezo.omWlanScanner.gps.data.GpsData;

/**
 * One network found by a scan, with the GPS data at the time it was read.
 *
 */
public class ScanResult implements Comparable<ScanResult> {

	private String bssid;
	private String essid;
	private String mode;
	private String rate;
	private double frequency;
	private int channel;
	private int quality;
	/**
	 * Signal level in dBm.
	 */
	private int signal;
	private int noise;
	/**
	 * 0 open, 1 WEP, 2 WPA.
	 */
	private int encryption;
	private int beaconInterval;
	/**
	 * Times in seconds since the epoch.
	 */
	private long time;
	private long firstTime;
	private long lastTime;
	private GpsData gpsData;

	/**
	 * All strings start as "", as in GpsData.
	 */
	public ScanResult() {
		this.bssid = "";
		this.essid = "";
		this.mode = "";
		this.rate = "";
	}

	/**
	 * Orders by signal, strongest first.
	 */
	public int compareTo(ScanResult sr) {
		return Integer.compare(sr.getSignal(), this.signal);
	}

	/**
	 * The line shown in the window's list, e.g. "HomeNet (-40 dBm)".
	 */
	@Override
	public String toString() {
		return essid + " (" + signal + " dBm)";
	}

	public String getBssid() {
		return bssid;
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

	public String getEssid() {
		return essid;
	}

	public void setEssid(String essid) {
		this.essid = essid;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getRate() {
		return rate;
	}

	public void setFrequency(double frequency) {
		this.frequency = frequency;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public int getSignal() {
		return signal;
	}

	public void setSignal(int signal) {
		this.signal = signal;
	}

	public void setNoise(int noise) {
		this.noise = noise;
	}

	public int getEncryption() {
		return encryption;
	}

	public void setEncryption(int encryption) {
		this.encryption = encryption;
	}

	public void setBeaconInterval(int beaconInterval) {
		this.beaconInterval = beaconInterval;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getFirstTime() {
		return firstTime;
	}

	public void setFirstTime(long firstTime) {
		this.firstTime = firstTime;
	}

	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public GpsData getGpsData() {
		return gpsData;
	}

	public void setGpsData(GpsData gpsData) {
		this.gpsData = gpsData;
	}

}
