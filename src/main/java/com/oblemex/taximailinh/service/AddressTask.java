/*
 * Runs a reverse geocode off the main thread and hands the result back on the main thread.
 * doInBackground asks Geocoder for one match for the stored location, and onPostExecute passes the
 * resulting string to the listener. The constructor sets listener, context and location once, and
 * only these two steps read them.
 */
package com.oblemex.taximailinh.service;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;

import java.util.List;

/**
 * Looks up the address of a location on a worker thread and reports it to the listener: the first
 * two address lines joined by a comma, as MainActivity.getAddress does, or "" when none is found.
 */
public class AddressTask extends AsyncTask<Void, Void, String> {
	private IAddressEventListener listener;
	private Context context;
	private Location location;

	public AddressTask(IAddressEventListener listener, Context context, Location location) {
		this.listener = listener;
		this.context = context;
		this.location = location;
	}

	@Override
	protected String doInBackground(Void... params) {
		String addr = "";
		try {
			Geocoder geocoder = new Geocoder(context);
			List<Address> addresses = geocoder.getFromLocation(location.getLatitude(),
					location.getLongitude(), 1);
			// An empty result list makes get(0) throw; the catch then returns addr at its initial
			// value, as it also does for any geocoder failure.
			Address address = addresses.get(0);
			addr = address.getAddressLine(0);
			// An address with a single line gets no ", null" tail.
			if (address.getAddressLine(1) != null) {
				addr = addr + ", " + address.getAddressLine(1);
			}
		} catch (Exception e) {
		}
		return addr;
	}

	@Override
	protected void onPostExecute(String address) {
		listener.onChangeAddress(address);
	}
}
