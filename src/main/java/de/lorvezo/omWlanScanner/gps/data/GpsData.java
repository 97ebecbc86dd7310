/*
 * Holds one GPS reading as text fields plus an online flag, each set and read through plain
 * accessors. A new instance starts with every text field empty and online false, so it can stand
 * for "no reading" until it is filled in. Instances can be compared field by field and copied with
 * clone.
 */
package de.lorvezo.omWlanScanner.gps.data;

/**
 * A class that holds GPS information.
 *
 */
public class GpsData implements Cloneable {
	
	/**
	 * Every reading value is kept as text exactly as given to its setter; no field is parsed or
	 * checked here.
	 */
	private String date;
	private String latitude;
	private String longitude;
	private String altitude;
	private String mode;
	private String satCount;
	private String errPos;
	private String errHoriz;
	private String errVert;
	private String fix;
	private String track;
	private String speed;
	/**
	 * False until set; the ndd writer adds a position record for a result only when this is true.
	 */
	private boolean online;
	
	/**
	 * Empty strings rather than null let equals call equals on each field without a null check, as
	 * long as no setter is given null.
	 */
	public GpsData() {
		this.date = "";
		this.latitude = "";
		this.longitude = "";
		this.altitude = "";
		this.mode = "";
		this.satCount = "";
		this.errPos = "";
		this.errHoriz = "";
		this.errVert = "";
		this.fix = "";
		this.track = "";
		this.speed = "";
		this.online = false;
	}
	
	/**
	 * Compares this GpsData with another GpsData.
	 * @param gd GpsData to compare with.
	 * @return True if the gps data are equal, false otherwise.
	 */
	public boolean equals(GpsData gd) {
		// Every text field must match by String.equals and online by ==. A null gd, or a null
		// field in gd, throws NullPointerException, while a null field here only yields false. The
		// parameter type makes this an overload of Object.equals, picked only when the argument's
		// static type is GpsData.
		if (gd.getDate().equals(this.date) && gd.getLatitude().equals(this.latitude) &&
				gd.getLongitude().equals(this.longitude) && gd.getAltitude().equals(this.altitude) &&
				gd.getMode().equals(this.mode) && gd.getSatCount().equals(this.satCount) &&
				gd.getErrPos().equals(this.errPos) && gd.getErrHoriz().equals(this.errHoriz) &&
				gd.getErrVert().equals(this.errVert) && gd.getFix().equals(this.fix) &&
				gd.getTrack().equals(this.track) && gd.getSpeed().equals(this.speed) &&
				gd.isOnline() == this.online)
			return true;
		else return false;
	}

	/**
	 * A copy of this GpsData; the fields are strings and a boolean, so nothing is shared that can change.
	 */
	@Override
	public GpsData clone() {
		// super.clone copies each field into a new instance; the catch is never reached because
		// this class implements Cloneable.
		try {
			return (GpsData) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getAltitude() {
		return altitude;
	}

	public void setAltitude(String altitude) {
		this.altitude = altitude;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getSatCount() {
		return satCount;
	}

	public void setSatCount(String satCount) {
		this.satCount = satCount;
	}

	public String getErrPos() {
		return errPos;
	}

	public void setErrPos(String errPos) {
		this.errPos = errPos;
	}

	public String getErrHoriz() {
		return errHoriz;
	}

	public void setErrHoriz(String errHoriz) {
		this.errHoriz = errHoriz;
	}

	public String getErrVert() {
		return errVert;
	}

	public void setErrVert(String errVert) {
		this.errVert = errVert;
	}

	public String getFix() {
		return fix;
	}

	public void setFix(String fix) {
		this.fix = fix;
	}

	public String getTrack() {
		return track;
	}

	public void setTrack(String track) {
		this.track = track;
	}

	public String getSpeed() {
		return speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

}
