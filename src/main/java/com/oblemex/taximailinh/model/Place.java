/*
 * Holds a place id and description with setters, plus a distance field that has only a getter, so
 * getDistance always returns null.
 */
package com.oblemex.taximailinh.model;

/**
 * A place found by the search screen; distance is shown but never set.
 */
public class Place {
	private String placeId;
	private String description;
	private String distance;

	public String getPlaceId() {
		return placeId;
	}

	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDistance() {
		return distance;
	}
}
