// Stand-in for the Play services PolylineOptions: the points and look of a new line.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PolylineOptions {
	final List<LatLng> points = new ArrayList<LatLng>();
	int color = 0xff000000;

	public PolylineOptions add(LatLng... points) {
		Collections.addAll(this.points, points);
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	/**
	 * Dropped here; Play services keeps the width.
	 */
	public PolylineOptions width(float width) {
		return this;
	}

	/**
	 * Dropped here too.
	 */
	public PolylineOptions geodesic(boolean geodesic) {
		return this;
	}
}
