package de.lorvezo.omWlanScanner.gps.data;

/**
 * Interface for notifying subscribed objects about GPS data.
 *
 */
public interface GpsDataChangeListener {
	
	/**
	 * Called to notify subscribed objects about the GPS data.
	 * @param gps GpsData holding the information about current gps state.
	 */
	public void gpsDataChanged(GpsData gps);

}
