// Stand-in for the Play services Marker: a point on the in-memory map; remove() takes it off its map.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
	private final List<Marker> owner;
	private LatLng position;
	private final String title;
	private final BitmapDescriptor icon;
	private float rotation;
	private boolean visible = true;

	/** Made by GoogleMap.addMarker; owner is the map's marker list. */
	public Marker(List<Marker> owner, MarkerOptions options) {
		this.owner = owner;
		position = options.position;
		title = options.title;
		icon = options.icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public String getTitle() {
		return title;
	}

	/** For tests: the image the marker was made with. */
	public BitmapDescriptor getIcon() {
		return icon;
	}

	/**
	 * Does nothing; Play services opens the marker's info window.
	 */
	public void showInfoWindow() {
	}

	public void remove() {
		owner.remove(this);
	}
}
