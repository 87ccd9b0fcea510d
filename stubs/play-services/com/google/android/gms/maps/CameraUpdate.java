// Stand-in for the Play services CameraUpdate: a camera move, here the position it leads to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
	private final LatLng target;
	private final Float zoom;

	CameraUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	/** The camera after this move from current; a move without zoom keeps the current zoom. */
	CameraPosition applyTo(CameraPosition current) {
		return new CameraPosition(target, zoom != null ? zoom : current.zoom);
	}
}
