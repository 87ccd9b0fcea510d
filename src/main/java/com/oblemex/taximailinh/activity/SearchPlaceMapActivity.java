/*
 * Lets the user pick a place by moving a map and sends the chosen point back to the enclosing
 * SearchPlaceActivity. onCreate reads the starting coordinates from the intent, gets the map from
 * the fragment and centers it there. Each camera change that happens while the touch wrapper
 * reports no touch stores the map center in chooseLocation and starts an AddressTask. That task
 * reports back through onChangeAddress, which shows the address in tvw_choose_addr. selectLocation
 * then reads chooseLocation and that text to build the result it passes to the parent.
 */
package com.oblemex.taximailinh.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.oblemex.taximailinh.R;
import com.oblemex.taximailinh.extend.MyMapFragment;
import com.oblemex.taximailinh.extend.TouchableWrapper;
import com.oblemex.taximailinh.service.AddressTask;
import com.oblemex.taximailinh.service.IAddressEventListener;
import com.oblemex.taximailinh.utils.CommonUtils;
import com.oblemex.taximailinh.utils.Constants;

public class SearchPlaceMapActivity extends FragmentActivity implements
		IAddressEventListener, GoogleMap.OnMyLocationButtonClickListener,
		OnMapReadyCallback {

	private MyMapFragment mapFragment;
	private GoogleMap mMap;

	private Location chooseLocation;

	private SearchPlaceActivity mainSearchActivity;
	private double longtitude;
	private double latitude;

	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_search_place_map);

		Intent intent = getIntent(); // gets the previously created intent
		// Missing extras default to 0, so without them the first camera move targets latitude 0,
		// longitude 0.
		longtitude = intent.getDoubleExtra("longtitude", 0);
		latitude = intent.getDoubleExtra("latitude", 0);
		if (mMap == null) {
			mapFragment = (MyMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);
			// onMapReady configures mMap rather than its own argument, so it relies on getMap
			// below having already set mMap.
			mapFragment.getMapAsync(this);
			
			mMap = mapFragment.getMap();
			mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
				
				@Override
				public void onMapClick(LatLng latLng) {
					
				}
			});
		}
		
		// Precondition: this activity runs embedded in a SearchPlaceActivity, because onResume and
		// selectLocation read parameters from it and deliver the result through it.
		mainSearchActivity = (SearchPlaceActivity) getParent();

		final TouchableWrapper touchableWrapper = mapFragment.getTouchView();
		
		// Look up the address of the map center whenever the camera stops moving without a touch
		mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
			@Override
			public void onCameraChange(CameraPosition position) {
				// Ignoring changes while mIsTouched is true avoids starting a lookup for each
				// intermediate position during a drag.
				if (!touchableWrapper.mIsTouched) {
					LatLng center = position.target;
					try {
						// chooseLocation is created once and then updated in place, so later
						// lookups and selectLocation see the latest center.
						if (chooseLocation == null)
							chooseLocation = new Location("");
						chooseLocation.setLatitude(center.latitude);
						chooseLocation.setLongitude(center.longitude);

						// Each accepted camera change starts a new AddressTask.
						startAddressTask();
					} catch (Exception ex) {

					}
				}
			}
		});
		
		CommonUtils.moveCameraToLocation(mMap, latitude, longtitude);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// If no center has been recorded yet, the camera goes to the parent's parameter location
		// instead of the intent coordinates used in onCreate.
		if (chooseLocation != null)
			CommonUtils.moveCameraToLocation(mMap, chooseLocation);
		else
			CommonUtils.moveCameraToLocation(mMap, mainSearchActivity.getParaLocation());
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onMyLocationButtonClick() {
		// Return false so that we don't consume the event and the default
		// behavior still occurs
		// (the camera animates to the user's current position).
		return false;
	}

	/**
	 * When no center has been recorded, the intent carries no extras, but the parent still
	 * receives RESULT_CODE_SUCCESS and finishes.
	 */
	public void selectLocation(View view) {
		Intent intent = new Intent();
		if (chooseLocation != null) {
			intent.putExtra(Constants.PLACE_SELECTED_LATLNG, new LatLng(
					chooseLocation.getLatitude(), chooseLocation
							.getLongitude()));

			intent.putExtra(Constants.PLACE_SELECTED_NAME, "");
			// The address is whatever text tvw_choose_addr holds now, usually from the last
			// completed AddressTask.
			intent.putExtra(Constants.PLACE_SELECTED_ADDR,
					((TextView) findViewById(R.id.tvw_choose_addr)).getText());
			intent.putExtra(Constants.PLACE_SELECTED_DESC, "");
			intent.putExtra(Constants.REQUEST_CODE,
					mainSearchActivity.getParaViewId());
		}

		// The result is set on the parent and the parent is finished, closing the whole search
		// screen rather than only this child.
		mainSearchActivity.setResult(Constants.RESULT_CODE_SUCCESS, intent);
		mainSearchActivity.finish();
	}

	

	/**
	 * The task gets this activity as its listener, the application context, and the shared
	 * chooseLocation object.
	 */
	private void startAddressTask() {
		// Start an AddressTask
		final AddressTask task = new AddressTask(this, getApplicationContext(),
				chooseLocation);
		// Execute the task
		task.execute();
	}

	@Override
	public void onChangeAddress(String address) {
		((TextView) findViewById(R.id.tvw_choose_addr)).setText(address);
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
        // setMyLocationEnabled throws a SecurityException if location permission has not been
        // granted.
        mMap.setMyLocationEnabled(true);

        UiSettings uiS = mMap.getUiSettings();
        uiS.setMyLocationButtonEnabled(true);

		
	}
}
