// Stand-in for the Play services AutocompletePrediction: one match of a search text, a place id and its text.
package com.google.android.gms.location.places;

public final class AutocompletePrediction {
	private final String placeId;
	private final String description;

	AutocompletePrediction(String placeId, String description) {
		this.placeId = placeId;
		this.description = description;
	}

	public String getPlaceId() {
		return placeId;
	}

	public String getDescription() {
		return description;
	}
}
