// Stand-in for the Play services MarkerOptions: what a new marker looks like and where it goes.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
	LatLng position;
	String title;
	BitmapDescriptor icon;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	/**
	 * The anchor is ignored; Play services stores it.
	 */
	public MarkerOptions anchor(float u, float v) {
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	/**
	 * The snippet is ignored; Play services stores it.
	 */
	public MarkerOptions snippet(String snippet) {
		return this;
	}
}
