/*
 * Mutable latitude/longitude pair for one tracked point, with plain accessors; both coordinates
 * are 0.0 until set.
 */
package com.oblemex.taximailinh.model;

/**
 * One point of a trip's path, from the "latitude"/"longtitude" keys of getTrackingInTrip.
 */
public class Tracking {
	private double latitude;
	private double longtitude;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongtitude() {
		return longtitude;
	}

	public void setLongtitude(double longtitude) {
		this.longtitude = longtitude;
	}
}
