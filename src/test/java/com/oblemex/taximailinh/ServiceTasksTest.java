/*
 * Drives the two background service tasks against the local servers and checks what reaches their
 * listeners. Each task gets a listener (here a list's add method) and is started with execute, and
 * the test then polls with waitFor, because the results arrive off the test thread. MapTask turns
 * two locations into a route given as a list of points. GCMNotificationTask sends its arguments to
 * a named web call and hands back the raw reply text.
 */
package com.oblemex.taximailinh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.oblemex.taximailinh.service.GCMNotificationTask;
import com.oblemex.taximailinh.service.MapTask;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Directions (MapTask) and the push to the customer (GCMNotificationTask). */
public class ServiceTasksTest extends AppTestBase {

	/**
	 * Builds a Location with an empty provider name; only latitude and longitude are set.
	 */
	private static Location at(double lat, double lng) {
		Location l = new Location("");
		l.setLatitude(lat);
		l.setLongitude(lng);
		return l;
	}

	@Test
	public void routePointsFromTheDirectionsReachTheListener() {
		List<List<LatLng>> got = new ArrayList<List<LatLng>>();
		new MapTask(got::add, at(21.0285, 105.8542), at(21.0368, 105.8342)).execute();
		// A null destination must still finish and yield an empty route, checked at the end.
		// got.get(0) is taken as the first task's route, so the test relies on the tasks finishing
		// in the order they were started.
		new MapTask(got::add, at(21.0285, 105.8542), null).execute();
		waitFor("routes", () -> got.size() == 2);
		List<LatLng> route = got.get(0);
		// the replacement's 4 steps: start, 2 polyline points, end
		assertEquals(16, route.size());
		assertEquals(21.0285, route.get(0).latitude, 1e-9);
		assertEquals(105.8542, route.get(0).longitude, 1e-9);
		assertEquals(21.0368, route.get(15).latitude, 1e-9);
		assertEquals(105.8342, route.get(15).longitude, 1e-9);
		// the 2nd step starts a quarter of the way; its first polyline point decodes to it
		assertEquals(21.030575, route.get(4).latitude, 1e-9);
		// Encoded polylines keep five decimal places, so the decoded point needs a 1e-5 tolerance,
		// while the step start at index 4 is exact.
		assertEquals(21.030575, route.get(5).latitude, 1e-5);
		assertTrue(got.get(1).isEmpty());
	}

	@Test
	public void customerPushReachesTheWebServiceAndTheReplyTheListener() {
		servers.addDriver("1001", "pw");
		List<String> got = new ArrayList<String>();
		new GCMNotificationTask(got::add, "push_notifyToCustomer", 1, 3, "0912345678", "1001", "Nguyen Van A")
				.execute();
		waitFor("reply", () -> !got.isEmpty());
		assertEquals("{\"status\":0}", got.get(0));
		JsonObject call = servers.calls("push_notifyToCustomer").get(0);
		assertEquals("1", call.get("type").getAsString());
		assertEquals("3", call.get("status").getAsString());
		assertEquals("0912345678", call.get("phoneNumber").getAsString());
		assertEquals("1001", call.get("staffNumber").getAsString());
		assertEquals("Nguyen Van A", call.get("driverName").getAsString());
	}
}
