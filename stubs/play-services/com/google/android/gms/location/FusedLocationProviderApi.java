// Stand-in for the Play services FusedLocationProviderApi: last fix and updates from the GPS and network providers of LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class FusedLocationProviderApi {
	private final Map<LocationListener, android.location.LocationListener> adapters =
			new HashMap<LocationListener, android.location.LocationListener>();

	FusedLocationProviderApi() {
	}

	public Location getLastLocation(GoogleApiClient client) {
		return newestLastKnown(client.getContext());
	}

	/**
	 * Every fix of the GPS provider (and of the network provider when it is on) goes to listener on
	 * the main looper; the request's intervals and priority are not applied.
	 */
	public PendingResult<Status> requestLocationUpdates(GoogleApiClient client,
			LocationRequest request, final LocationListener listener) {
		// The client's connection is not checked here, whereas Play services throws
		// IllegalStateException for a client that is not yet connected.
		LocationManager lm = locationManager(client.getContext());
		android.location.LocationListener adapter = adapters.get(listener);
		if (adapter == null) {
			adapter = new android.location.LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					listener.onLocationChanged(location);
				}

				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {
				}

				@Override
				public void onProviderEnabled(String provider) {
				}

				@Override
				public void onProviderDisabled(String provider) {
				}
			};
			adapters.put(listener, adapter);
		}
		lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, adapter, Looper.getMainLooper());
		if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, adapter,
					Looper.getMainLooper());
		}
		return done();
	}

	public PendingResult<Status> removeLocationUpdates(GoogleApiClient client,
			LocationListener listener) {
		android.location.LocationListener adapter = adapters.remove(listener);
		if (adapter != null) {
			locationManager(client.getContext()).removeUpdates(adapter);
		}
		return done();
	}

	/** Newest last-known fix of the enabled GPS and network providers, or null; also for GoogleMap. */
	public static Location newestLastKnown(Context context) {
		LocationManager lm = locationManager(context);
		Location newest = null;
		for (String provider : new String[] { LocationManager.GPS_PROVIDER,
				LocationManager.NETWORK_PROVIDER }) {
			if (lm.isProviderEnabled(provider)) {
				Location loc = lm.getLastKnownLocation(provider);
				if (loc != null && (newest == null || loc.getTime() > newest.getTime())) {
					newest = loc;
				}
			}
		}
		return newest;
	}

	private static LocationManager locationManager(Context context) {
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	private static PendingResult<Status> done() {
		return new PendingResult<Status>() {
			@Override
			public Status await(long time, TimeUnit unit) {
				return Status.SUCCESS;
			}
		};
	}
}
