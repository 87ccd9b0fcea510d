/*
 * Hosts two tabs, a place list (SearchPlaceListActivity) and a map (SearchPlaceMapActivity),
 * passing each the rider and, for the map, the coordinates from the launching intent. It also
 * keeps the search location and request code from that intent and exposes them through getters.
 * The list tab reaches these through getParent() to centre its autocomplete query and to echo the
 * code back. That child sets the result on this activity and finishes it, so the caller's result
 * comes from here.
 */
package com.oblemex.taximailinh.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TabHost;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.oblemex.taximailinh.R;
import com.oblemex.taximailinh.model.Rider;
import com.oblemex.taximailinh.utils.Constants;

public class SearchPlaceActivity extends TabActivity implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, LocationListener {
	private Location paraLocation;
	private int paraViewId;
	private double longtitude;
	private double latitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// get resources and tab host
		Resources resource = getResources();
		TabHost tabHost = getTabHost();

		// get data
		Intent intent = getIntent();
		// A missing extra yields 0.0, which the map tab then receives as its latitude or
		// longtitude unchanged.
		longtitude = intent.getDoubleExtra("longtitude", 0);
		latitude = intent.getDoubleExtra("latitude", 0);
		Rider rider = (Rider) intent.getSerializableExtra(Constants.CURRENT_RIDER);

		Intent intentMap = new Intent().setClass(this,
				SearchPlaceMapActivity.class);
		intentMap.putExtra("latitude", latitude);
		intentMap.putExtra("longtitude", longtitude);
		intentMap.putExtra(Constants.CURRENT_RIDER, rider);

		// The same string resource serves as both tag and visible label, so each tab's tag equals
		// its title.
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(resource
				.getString(R.string.map))
				.setIndicator(resource.getString(R.string.map))
				.setContent(intentMap);

		Intent intentHistory = new Intent().setClass(this,
				SearchPlaceListActivity.class);
		intentHistory.putExtra(Constants.CURRENT_RIDER, rider);
		TabHost.TabSpec tabSpecHistory = tabHost
				.newTabSpec(resource.getString(R.string.place))
				.setIndicator(resource.getString(R.string.place))
				.setContent(intentHistory);

		// The list tab is added first, so index 0 below opens on the place list and the map
		// becomes index 1.
		tabHost.addTab(tabSpecHistory);
		tabHost.addTab(tabSpec);
		tabHost.setCurrentTab(0);

		// Nhan gia tri tu activity goi
		paraLocation = getIntent().getParcelableExtra(
				Constants.LOCATION_SEARCH);
		// Without a location extra, paraLocation stays null and the list tab's autocomplete
		// returns an empty array; a missing request code defaults to 0.
		paraViewId = getIntent().getIntExtra(Constants.REQUEST_CODE, 0);

		// hide the soft keyboard when switching tabs
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// getCurrentFocus() is null when nothing in the window has focus, and then there
				// is no keyboard to hide.
				View view = getCurrentFocus();
				if (view != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
		});
	}

	/**
	 * Read by the list tab both when it queries autocomplete and when it builds its result.
	 */
	public Location getParaLocation() {
		return paraLocation;
	}

	public int getParaViewId() {
		return paraViewId;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onConnected(Bundle bundle) {
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
	}

	@Override
	public void onConnectionSuspended(int cause) {
	}
}
