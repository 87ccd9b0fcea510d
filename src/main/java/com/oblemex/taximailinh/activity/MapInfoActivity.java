/*
 * Shows a map centred on the position in the launching intent and marks the reports other drivers
 * sent nearby. Two asynchronous results feed it. onMapReady stores the map and moves the camera,
 * and getAllNotificationFromDriver stores the parsed reply. Each then calls drawReports, which
 * draws only once both are present, so the markers appear whichever result arrives second.
 */
package com.oblemex.taximailinh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.oblemex.taximailinh.extend.MyMapFragment;
import com.oblemex.taximailinh.service.IPositionNotificationFromDriverEventListener;
import com.oblemex.taximailinh.service.PositionNotificationFromDriverTask;
import com.oblemex.taximailinh.utils.CommonUtils;
import com.oblemex.taximailinh.utils.Constants;

import java.util.List;
import java.util.Map;

/**
 * Map of the reports other drivers sent near the driver's position. The reply of
 * get_groupInfoDriver is a JSON array of {"type", "latitude", "longtitude"}; type 1 is a traffic
 * jam, 2 rain. Each report becomes a marker once both the map and the reply are there.
 */
public class MapInfoActivity extends FragmentActivity implements
		IPositionNotificationFromDriverEventListener, OnMapReadyCallback {
	// The map fragment's container; this screen has no other view, so any fixed id will do.
	private static final int MAP_CONTAINER_ID = 1;

	/**
	 * Null until onMapReady runs; drawReports waits on it.
	 */
	private GoogleMap mMap;
	/**
	 * Raw list of report maps parsed from the reply, null until the task answers.
	 */
	private List reports;
	private double latitude;
	private double longtitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FrameLayout container = new FrameLayout(this);
		container.setId(MAP_CONTAINER_ID);
		setContentView(container);

		// After a restart the fragment manager has already put the map back.
		MyMapFragment mapFragment = (MyMapFragment) getSupportFragmentManager()
				.findFragmentById(MAP_CONTAINER_ID);
		if (mapFragment == null) {
			mapFragment = new MyMapFragment();
			// commitNow attaches the fragment at once, which getMapAsync needs.
			getSupportFragmentManager().beginTransaction().add(MAP_CONTAINER_ID, mapFragment).commitNow();
		}
		// The callback comes later on the main thread, so mMap can still be null when the reply
		// arrives.
		mapFragment.getMapAsync(this);

		Intent intent = getIntent();
		// A missing extra gives 0 for that coordinate.
		latitude = intent.getDoubleExtra("latitude", 0);
		longtitude = intent.getDoubleExtra("longtitude", 0);

		// Latitude goes before longitude here.
		PositionNotificationFromDriverTask task = new PositionNotificationFromDriverTask(this,
				Constants.WS_List_Notification_From_Driver, latitude, longtitude);
		task.execute();
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		mMap = googleMap;
		CommonUtils.moveCameraToLocation(mMap, latitude, longtitude);
		drawReports();
	}

	@Override
	public void getAllNotificationFromDriver(String result) {
		// A null, empty or broken reply gives an empty list, so the map stays without markers.
		reports = CommonUtils.convertJson2List(result);
		drawReports();
	}

	private void drawReports() {
		// Called from both callbacks; whichever comes first returns here, and the second draws
		// every marker.
		if (mMap == null || reports == null) {
			return;
		}
		for (Object item : reports) {
			// Each element is read as the map of one report, with the keys type, latitude and
			// longtitude.
			Map<String, Object> report = (Map<String, Object>) item;
			int type = CommonUtils.getValueInt(report, "type");
			// A type other than traffic jam or rain keeps an empty title, but its marker is still
			// drawn.
			String title = "";
			if (type == Constants.TRAFFICJAM_NOTIFICATION) {
				title = Constants.POPUP_MENU_TRAFFIC_JAM;
			} else if (type == Constants.RAINING_NOTIFICATION) {
				title = Constants.POPUP_MENU_RAINING;
			}
			mMap.addMarker(new MarkerOptions()
					.position(new LatLng(CommonUtils.getValueDouble(report, "latitude"),
							CommonUtils.getValueDouble(report, "longtitude")))
					.title(title));
		}
	}
}
