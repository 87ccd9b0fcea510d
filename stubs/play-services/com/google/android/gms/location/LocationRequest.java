// Stand-in for the Play services LocationRequest: how often and how precisely fixes are wanted.
package com.google.android.gms.location;

public final class LocationRequest {
	public static final int PRIORITY_LOW_POWER = 104;

	private LocationRequest() {
	}

	public static LocationRequest create() {
		return new LocationRequest();
	}

	/**
	 * Values are dropped here; Play services keeps them.
	 */
	public LocationRequest setInterval(long millis) {
		return this;
	}

	public LocationRequest setFastestInterval(long millis) {
		return this;
	}

	public LocationRequest setPriority(int priority) {
		return this;
	}
}
