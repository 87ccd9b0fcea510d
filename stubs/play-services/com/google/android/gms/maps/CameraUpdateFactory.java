// Stand-in for the Play services CameraUpdateFactory: camera moves to a position or to the centre of a box.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
	private CameraUpdateFactory() {
	}

	public static CameraUpdate newCameraPosition(CameraPosition position) {
		return new CameraUpdate(position.target, position.zoom);
	}

	/** The padding is not used: there is no screen geometry to fit the box into. */
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		// Zoom is kept; Play services zooms to fit the box.
		return new CameraUpdate(bounds.getCenter(), null);
	}
}
