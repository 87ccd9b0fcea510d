// Stand-in for the Play services fused LocationListener: receives location fixes requested through FusedLocationApi.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}
