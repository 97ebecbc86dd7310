package de.lorvezo.omWlanScanner.gps.data;

/**
 * Event that holds the GPS information.
 *
 */
public class GpsDataEvent {
	
	private GpsData gpsData;
	
	/** Constructor.
	 * @param gpsData GPS data carried by this event.
	 */
	public GpsDataEvent(GpsData gpsData) {
		// The reference is kept as given, with no copy made and null accepted.
		this.gpsData = gpsData;
	}

	public GpsData getGpsData() {
		return gpsData;
	}

}
