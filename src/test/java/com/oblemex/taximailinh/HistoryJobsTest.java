/*
 * Checks the trip history list and the trip path screen against the stub servers. Positions reach
 * the servers through a raw socket in the dispatch message format, past trips are written straight
 * into the server state, and then HistoryActivity and HistoryTrackingActivity are built and read.
 * The path screen asks for the tracking of one device between a trip's begin and end times and
 * draws start and end markers with one red line per segment, or nothing at all when fewer than
 * three points come back.
 */
package com.oblemex.taximailinh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.oblemex.stubs.Servers;
import com.oblemex.taximailinh.activity.HistoryActivity;
import com.oblemex.taximailinh.activity.HistoryTrackingActivity;
import com.oblemex.taximailinh.extend.MyMapFragment;
import com.oblemex.taximailinh.utils.Env;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HistoryJobsTest extends AppTestBase {

	/** The driver in taxi 7 (device 70); MainActivity keeps that device on the user (get_vehicle). */
	private Servers.Driver driver() {
		Servers.Driver d = driverInTaxi("4001");
		Env.getUser().setDeviceId(70);
		return d;
	}

	/** The taxi's positions as its uploads reach the dispatch replacement. */
	private void drive(Servers.Driver d, double[]... points) throws IOException {
		// The system property socket.server.port must hold the dispatch port; each message is
		// framed as $name=JSON$end, and the login goes first so the updates are stored for this
		// driver.
		try (Socket s = new Socket("127.0.0.1", Integer.getInteger("socket.server.port"))) {
			Writer w = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
			w.write("$driverlogin={\"driver_id\":" + d.id + "}$end");
			for (double[] p : points) {
				w.write("$driver_update_loc={\"lat\":" + p[0] + ",\"long\":" + p[1] + "}$end");
			}
			w.flush();
			// The wait compares the whole track size with the number of points sent, so the
			// driver's track must start empty; the socket is closed only after all uploads are
			// stored.
			waitFor("track", () -> d.track.size() == points.length);
		}
	}

	private void pastTrip(Servers.Driver d, int status, long begin, long end) {
		Servers.Trip t = new Servers.Trip("Rider", "0900000000", "Hoan Kiem", 21.03, 105.85, "Ba Dinh", 21.04, 105.83);
		servers.book(t);
		// Setting the booked trip's fields inside synchronized (servers) makes all five visible
		// together to any thread that reads them while holding the same lock.
		synchronized (servers) {
			t.driverId = d.id;
			t.deviceId = d.deviceId;
			t.status = status;
			t.beginTime = begin;
			t.endTime = end;
		}
	}

	private GoogleMap pathOf(Intent row) {
		HistoryTrackingActivity a = track(Robolectric.buildActivity(HistoryTrackingActivity.class, row)).setup().get();
		Dialog waiting = ShadowDialog.getLatestDialog();
		// The latest dialog right after setup is the path screen's waiting dialog; its closing
		// marks the path as drawn.
		waitFor("path drawn", () -> !waiting.isShowing());
		return ((MyMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.mapTracking)).getMap();
	}

	@Test
	public void historyListsTheTripsAndATripRowShowsItsPath() throws IOException {
		Servers.Driver d = driver();
		long begin = System.currentTimeMillis();
		double[][] path = {{21.03, 105.85}, {21.035, 105.84}, {21.04, 105.83}};
		drive(d, path);
		pastTrip(d, 4, begin, System.currentTimeMillis());
		pastTrip(d, 0, begin, begin);
		// the driver has since moved to taxi 8 (device 80)
		servers.assignVehicle(d.id, 8, 80, 4, "29A-678.90", "TX08");
		Env.getUser().setDeviceId(80);

		HistoryActivity h = track(Robolectric.buildActivity(HistoryActivity.class, new Intent())).setup().get();
		ListView list = h.findViewById(R.id.lvw_history);
		waitFor("history", () -> list.getAdapter() != null);
		// The adapter reports 10 rows for the two trips booked here; clicking row 9 starts
		// nothing, while row 0, the done trip with status 4, opens the path screen.
		assertEquals(10, list.getAdapter().getCount());
		View done = list.getAdapter().getView(0, null, list);
		assertEquals(new SimpleDateFormat(Servers.TIME_FORMAT).format(new Date(begin)),
				((TextView) done.findViewById(R.id.tv_begin_time)).getText().toString());
		assertEquals("Hoan Kiem", ((TextView) done.findViewById(R.id.tv_start_addr)).getText().toString());
		TextView status = done.findViewById(R.id.tv_trip_status);
		assertEquals(app.getString(R.string.trip_status_done), status.getText().toString());
		assertEquals(app.getColor(R.color.darkgreen), status.getCurrentTextColor());
		status = list.getAdapter().getView(1, null, list).findViewById(R.id.tv_trip_status);
		// Row 1 is the cancelled trip with status 0, shown in red instead of dark green.
		assertEquals(app.getColor(R.color.red), status.getCurrentTextColor());

		list.performItemClick(null, 9, 9);
		assertNull(shadowOf(h).getNextStartedActivity());
		list.performItemClick(null, 0, 0);
		Intent row = shadowOf(h).getNextStartedActivity();
		assertEquals(HistoryTrackingActivity.class.getName(), row.getComponent().getClassName());

		GoogleMap map = pathOf(row);
		List<Marker> markers = map.getMarkers();
		assertEquals(2, markers.size());
		assertEquals(new LatLng(21.03, 105.85), markers.get(0).getPosition());
		assertEquals(R.drawable.pinmap_green, markers.get(0).getIcon().getResourceId());
		assertEquals(new LatLng(21.04, 105.83), markers.get(1).getPosition());
		assertEquals(R.drawable.pinmap_red, markers.get(1).getIcon().getResourceId());
		List<Polyline> lines = map.getPolylines();
		// Three points give two segments, so two polylines; the second starts at the middle point.
		assertEquals(2, lines.size());
		assertEquals(new LatLng(21.035, 105.84), lines.get(1).getPoints().get(0));
		assertTrue(lines.stream().allMatch(l -> l.getColor() == Color.RED));
	}

	@Test
	public void aPathOfFewerThanThreePointsDrawsNothing() throws IOException {
		Servers.Driver d = driver();
		String begin = new SimpleDateFormat(Servers.TIME_FORMAT).format(new Date());
		drive(d, new double[] {21.03, 105.85}, new double[] {21.04, 105.83});
		String end = new SimpleDateFormat(Servers.TIME_FORMAT).format(new Date());

		GoogleMap map = pathOf(new Intent().putExtra("beginTime", begin).putExtra("endTime", end)
				.putExtra("deviceId", 70));
		// The device id reaches the getTrackingInTrip request as the text "70".
		assertEquals("70", servers.calls("getTrackingInTrip").get(0).get("deviceId").getAsString());
		assertTrue(map.getMarkers().isEmpty());
		assertTrue(map.getPolylines().isEmpty());
	}
}
