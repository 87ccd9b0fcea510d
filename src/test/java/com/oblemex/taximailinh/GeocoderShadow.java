/*
 * Replaces Geocoder in tests so that every instance answers from one static list of addresses,
 * which the tests fill before starting a screen. Reverse lookups return the whole list whatever
 * the coordinates; name lookups keep the addresses whose first line contains the name, ignoring
 * case.
 */
package com.oblemex.taximailinh;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Every Geocoder of a test answers from these addresses (Robolectric's own keeps them per object). */
@Implements(Geocoder.class)
public class GeocoderShadow {
	public static final List<Address> addresses = new ArrayList<Address>();

	public static Address address(String line, double lat, double lng) {
		Address a = new Address(java.util.Locale.US);
		a.setAddressLine(0, line);
		a.setFeatureName(line);
		a.setLatitude(lat);
		a.setLongitude(lng);
		return a;
	}

	@Implementation
	protected static boolean isPresent() {
		return true;
	}

	@Implementation
	protected List<Address> getFromLocation(double lat, double lng, int max) {
		// A new list, so callers may change what they get without touching the shared one; max is
		// not applied.
		return new ArrayList<Address>(addresses);
	}

	@Implementation
	protected List<Address> getFromLocationName(String name, int max) {
		List<Address> found = new ArrayList<Address>();
		for (Address a : addresses) {
			if (a.getAddressLine(0).toLowerCase().contains(name.toLowerCase())) {
				found.add(a);
			}
		}
		return found;
	}
}
