// Stand-in for the Play services Polyline: a line kept on the in-memory map.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
	private final List<LatLng> points;
	private final int color;

	/** Made by GoogleMap.addPolyline. */
	public Polyline(PolylineOptions options) {
		points = new ArrayList<LatLng>(options.points);
		color = options.color;
	}

	public List<LatLng> getPoints() {
		return new ArrayList<LatLng>(points);
	}

	public int getColor() {
		return color;
	}
}
