// Stand-in for the Play services UiSettings: the map's on-screen controls; no controls are drawn, so settings are dropped.
package com.google.android.gms.maps;

public final class UiSettings {
	UiSettings() {
	}

	/**
	 * The flag is ignored; Play services shows or hides the button.
	 */
	public void setMyLocationButtonEnabled(boolean enabled) {
	}
}
