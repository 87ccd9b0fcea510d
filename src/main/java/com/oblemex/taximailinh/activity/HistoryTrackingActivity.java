/*
 * Draws the route of one past trip on a map. onCreate writes the intent's time window and device
 * id onto the shared Env user, shows a blocking progress dialog and starts an AccountTask. The
 * answer reaches onTripHistoryDetail, where drawTracking parses the points, places a green start
 * marker and a red end marker, and joins consecutive points with red segments. It then fits the
 * camera to the two markers once the map has loaded. A GoogleApiClient is also built with this
 * activity as its callbacks; when it connects, the camera is centered on the device's last known
 * position.
 */
package com.oblemex.taximailinh.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.oblemex.taximailinh.R;
import com.oblemex.taximailinh.extend.MyMapFragment;
import com.oblemex.taximailinh.extend.TouchableWrapper;
import com.oblemex.taximailinh.model.LoginRegisterResult;
import com.oblemex.taximailinh.model.Tracking;
import com.oblemex.taximailinh.model.User;
import com.oblemex.taximailinh.service.AccountTask;
import com.oblemex.taximailinh.service.IAccountEventListener;
import com.oblemex.taximailinh.utils.CommonUtils;
import com.oblemex.taximailinh.utils.Constants;
import com.oblemex.taximailinh.utils.Env;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the path of one past trip on a map. The points are requested through AccountTask
 * ("getTrackingInTrip") for the time window passed in the "beginTime" and "endTime" extras, in
 * the taxi of the "deviceId" extra.
 */
public class HistoryTrackingActivity extends FragmentActivity implements SensorEventListener,
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, LocationListener,
		OnMapReadyCallback, IAccountEventListener {
	private GoogleApiClient mGoogleApiClient;
	/**
	 * Low-power fused location updates every 5000 ms, accepted as often as every 1000 ms; being
	 * static, one request object serves every instance.
	 */
	private static final LocationRequest REQUEST = LocationRequest.create()
			.setInterval(5000)
			.setFastestInterval(1000)
			.setPriority(LocationRequest.PRIORITY_LOW_POWER);
	Polyline line;
	private MyMapFragment mapFragment;
	private GoogleMap mMap;
	private Sensor mOrientation;
	/**
	 * Last fused-location fix, set only in onConnected; the touch-release handler moves the camera
	 * back to it.
	 */
	private Location mLocationLast;
	private SensorManager mSensorManager;
	ProgressDialog progress;
	/**
	 * Set only by drawTracking; updateBoundsTrip reads them to fit the camera.
	 */
	private Marker beginMarker, endMarker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_tracking);
		// mMap is null on every fresh instance, so this block runs on each onCreate; the map is
		// taken both synchronously through getMap and asynchronously through getMapAsync, and the
		// listeners below attach to the synchronous one.
		if (mMap == null) {
			mapFragment = (MyMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.mapTracking);
			mapFragment.getMapAsync(this);
			mMap = mapFragment.getMap();
			TouchableWrapper touchableWrapper = mapFragment.getTouchView();
			touchableWrapper
					.setCustomOnTouchListener(new TouchableWrapper.CustomOnTouchListener() {
						@Override
						public void onTouch() {
						}

						@Override
						public void onRelease() {
							// When a touch on the map ends while the global trip status is
							// waiting, the camera snaps back to the last known device location.
							if (Env.currentTripStatus == Env.TRIP_STATUS_WAITING) {
								CommonUtils.moveCameraToLocation(mMap,
										mLocationLast);
							}
						}
					});

			mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
				@Override
				public void onCameraChange(CameraPosition cameraPosition) {
				}
			});

			mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

				@Override
				public void onMapClick(LatLng location) {
				}
			});
		}
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addApi(LocationServices.API).addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).build();
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		
		// The time window and the trip's taxi are written onto the user from Env before the task
		// runs, because the task receives that user object.
		User objUser = Env.getUser();
		objUser.setBeginTime(getIntent().getStringExtra("beginTime"));
		objUser.setEndTime(getIntent().getStringExtra("endTime"));
		objUser.setDeviceId(getIntent().getIntExtra("deviceId", 0));
		
		// Indeterminate dialog that stays up until the tracking answer is handled; both branches
		// of onTripHistoryDetail lead to its dismissal.
		progress = ProgressDialog.show(this, getResources().getString(
				R.string.title_dialog_waiting), getResources().getString(
				R.string.content_dialog_waiting), true);
		// This activity is passed as the listener, and onTripHistoryDetail is the only callback
		// here with a body, so the trip points are handled there.
		AccountTask accountTask = new AccountTask(this, objUser,
				Constants.WS_getTrackingInTrip);
		accountTask.execute();
	}

	public void onConnectionSuspended(int cause) {

	}

	public void onLocationChanged(Location location) {

	}

	public void onConnectionFailed(ConnectionResult connectionResult) {

	}

	public void onSensorChanged(SensorEvent event) {

	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	public void onConnected(Bundle connectionHint) {
		// Updates and the first camera move happen only when CommonUtils reports location services
		// available; getLastLocation may return null, and then the camera stays where it is.
		if (CommonUtils.checkLocationService(this)) {
			LocationServices.FusedLocationApi.requestLocationUpdates(
					mGoogleApiClient, REQUEST, this);
			mLocationLast = LocationServices.FusedLocationApi
					.getLastLocation(mGoogleApiClient);
			if (mLocationLast != null) {
				CommonUtils.moveCameraToLocation(mMap, mLocationLast);
			}
		}
	}
	
	@Override
	public void onMapReady(GoogleMap map) {
		// Works on the mMap field obtained in onCreate rather than the map argument, turning on
		// the my-location layer and its button.
		mMap.setMyLocationEnabled(true);
		UiSettings uiS = mMap.getUiSettings();
		uiS.setMyLocationButtonEnabled(true);
	}

	@Override
	public void onLoginResult(LoginRegisterResult result) {
	}

	@Override
	public void onRegisterResult(LoginRegisterResult result) {
	}

	@Override
	public void onPasswordResetResult(String result) {
	}

	
	@Override
	public void onVerifyResult(String result) {
	}
	
	@Override
	public void onTripHistoryResult(String result) {
	}
	@Override
	public void onTripHistoryDetail(String result) {
		 // A null answer only closes the dialog and leaves the map empty; any other string, even
		 // one that is not JSON, goes to drawTracking, which closes the dialog itself.
		 if (result == null) {
			 if (progress != null) {
					progress.dismiss();
				}
	        } else {
			Log.i("Result", result);
			drawTracking(result);
		}
	}

	/**
	 * Starts HistoryActivity on top; this activity is not finished.
	 */
	public void backToMain(View v){
		Intent intent = new Intent(HistoryTrackingActivity.this,
				HistoryActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Expects a JSON array of objects with numeric "latitude" and "longtitude" keys. The map is
	 * cleared first, so another call replaces the previous route.
	 */
	private void drawTracking(String result) {

		Tracking bean;
		ArrayList<Tracking> lst = new ArrayList<>();
		try {
			mMap.clear();
			JSONArray jsonArray = new JSONArray(result);
			if (jsonArray.length() > 0) {
				JSONObject obj;
				for (int i = 0; i < jsonArray.length(); i++) {
					obj = jsonArray.getJSONObject(i);
					bean = new Tracking();
					bean.setLatitude(obj.getDouble("latitude"));
					bean.setLongtitude(obj.getDouble("longtitude"));
					lst.add(bean);
				}
				// At least three points are needed; with two or fewer nothing is drawn on the
				// already cleared map. With five points, the start marker sits on index 0, the end
				// marker on index 4, and the loop below adds four segments.
				if (lst.size() > 2) {
					MarkerOptions mo1 = new MarkerOptions()
							.position(
									new LatLng(lst.get(0).getLatitude(), lst
											.get(0).getLongtitude()))
									.anchor(0.5f,0.5f);
					mo1.icon(BitmapDescriptorFactory.fromResource(R.drawable.pinmap_green));
					beginMarker = mMap.addMarker(mo1);
					beginMarker.showInfoWindow();
					// Centers on the start at once; updateBoundsTrip later animates to the fitted
					// bounds after the map loads.
					CommonUtils.moveCameraToLocation(mMap,
							beginMarker.getPosition().latitude,
							beginMarker.getPosition().longitude);

					MarkerOptions mo = new MarkerOptions()
							.position(
									new LatLng(lst.get(lst.size() - 1)
											.getLatitude(), lst.get(
											lst.size() - 1).getLongtitude()))
							.anchor(0.5f,0.5f);
					mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.pinmap_red));
					endMarker = mMap.addMarker(mo);
					endMarker.showInfoWindow();
					// One segment between each pair of consecutive points
					for (int i = 0; i < lst.size() - 1; i++) {
						// Each pair becomes its own 10-pixel red geodesic polyline, and line keeps
						// only the last one added.
						line = mMap.addPolyline(new PolylineOptions()
								.add(new LatLng(lst.get(i).getLatitude(), lst
										.get(i).getLongtitude()),
										new LatLng(lst.get(i + 1).getLatitude(),
												lst.get(i + 1).getLongtitude()))
								.width(10).color(Color.RED).geodesic(true));
					}
					updateBoundsTrip();
				}
			}
		} catch (Exception e) {
		}
		// Reached after success, an empty array, too few points, or any exception during parsing
		// or drawing, since the catch above ignores every exception.
		if (progress != null) {
			progress.dismiss();
		}

	}
	
	/**
	 * Fits the camera to the start and end markers with 140 px of padding.
	 */
	public void updateBoundsTrip() {
		if (mMap != null) {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			// Only a position with both latitude and longitude above zero is added to the bounds,
			// so a point in the southern or western hemisphere is left out.
			if(beginMarker != null || endMarker != null){
				if (beginMarker != null
						&& beginMarker.getPosition().latitude > 0
						&& beginMarker.getPosition().longitude > 0)
					builder.include(beginMarker.getPosition());
				if (endMarker != null && endMarker.getPosition().latitude > 0
						&& endMarker.getPosition().longitude > 0)
					builder.include(endMarker.getPosition());

				final LatLngBounds bounds = builder.build();
				int padding = 140;
				final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds,
						padding);
				// newLatLngBounds needs the map laid out, so the animation waits for the loaded
				// callback; setting it replaces any earlier loaded callback on this map.
				mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
					public void onMapLoaded() {
						mMap.animateCamera(cu);
					}
				});
			}
		}
	}
}
