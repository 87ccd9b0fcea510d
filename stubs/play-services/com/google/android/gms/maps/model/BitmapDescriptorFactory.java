// Stand-in for the Play services BitmapDescriptorFactory: makes marker images from drawable resource ids.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		// Needs no maps initialisation first, unlike Play services.
		return new BitmapDescriptor(resourceId);
	}
}
