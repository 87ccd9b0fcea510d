// Stand-in for the Play services GeoDataApi: autocomplete through android.location.Geocoder; it remembers the places it handed out, by id.
package com.google.android.gms.location.places;

import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public final class GeoDataApi {
	private static final int MAX_RESULTS = 5;

	private final Map<String, Place> handedOut = new ConcurrentHashMap<String, Place>();

	GeoDataApi() {
	}

	/**
	 * The Geocoder's addresses for query, only those inside bounds when any are. A Geocoder error
	 * gives a non-success status.
	 */
	public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(
			final GoogleApiClient client, final String query, final LatLngBounds bounds,
			AutocompleteFilter filter) {
		// The filter is ignored here, while Play services narrows the results by it.
		return new PendingResult<AutocompletePredictionBuffer>() {
			@Override
			public AutocompletePredictionBuffer await(long time, TimeUnit unit) {
				List<AutocompletePrediction> found = new ArrayList<AutocompletePrediction>();
				List<Address> answer;
				try {
					// The time given to await is not applied: this blocks as long as the Geocoder
					// takes, whereas Play services returns a timeout status once the time is up.
					answer = new Geocoder(client.getContext()).getFromLocationName(query, MAX_RESULTS);
				} catch (IOException e) {
					return new AutocompletePredictionBuffer(Status.ERROR, found);
				}
				List<Place> all = new ArrayList<Place>(), inside = new ArrayList<Place>();
				for (Address a : answer) {
					Place place = toPlace(a);
					if (place != null) {
						all.add(place);
						if (bounds.contains(place.getLatLng())) {
							inside.add(place);
						}
					}
				}
				for (Place place : inside.isEmpty() ? all : inside) {
					handedOut.put(place.getId(), place);
					found.add(new AutocompletePrediction(place.getId(), place.getAddress().toString()));
				}
				return new AutocompletePredictionBuffer(Status.SUCCESS, found);
			}
		};
	}

	/** The places handed out under ids; an id never handed out gives a non-success status. */
	public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, final String... ids) {
		return new PendingResult<PlaceBuffer>() {
			@Override
			public PlaceBuffer await(long time, TimeUnit unit) {
				List<Place> places = new ArrayList<Place>();
				for (String id : ids) {
					Place place = handedOut.get(id);
					if (place == null) {
						return new PlaceBuffer(Status.ERROR, new ArrayList<Place>());
					}
					places.add(place);
				}
				return new PlaceBuffer(Status.SUCCESS, places);
			}
		};
	}

	/**
	 * Description: the address lines joined. The id is made from the position and description, so a
	 * repeat search gives the same id.
	 */
	private static Place toPlace(Address a) {
		if (!a.hasLatitude() || !a.hasLongitude()) {
			return null;
		}
		StringBuilder text = new StringBuilder();
		for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
			if (text.length() > 0) {
				text.append(", ");
			}
			text.append(a.getAddressLine(i));
		}
		String description = text.length() > 0 ? text.toString() : a.getFeatureName();
		String name = a.getFeatureName() != null ? a.getFeatureName() : description;
		String id = String.format(Locale.US, "%.6f,%.6f/%08x", a.getLatitude(),
				a.getLongitude(), String.valueOf(description).hashCode());
		return new Place(id, name, description, new LatLng(a.getLatitude(), a.getLongitude()));
	}
}
