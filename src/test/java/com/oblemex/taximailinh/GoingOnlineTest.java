/*
 * Checks the two ways MainActivity starts for a stored driver: with a vehicle assigned on the stub
 * servers it shows the vehicle and driver and uploads positions, and without one it shows the RFID
 * screen and never logs the driver in.
 */
package com.oblemex.taximailinh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.oblemex.stubs.Servers;
import com.oblemex.taximailinh.activity.MainActivity;
import com.oblemex.taximailinh.model.LoginRegisterResult;
import com.oblemex.taximailinh.model.User;
import com.oblemex.taximailinh.utils.Env;
import com.oblemex.taximailinh.utils.WSUtils;

import org.junit.Test;

public class GoingOnlineTest extends AppTestBase {

	private static String text(MainActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void withAVehicleTheDriverGoesOnlineAndUploadsThePosition() {
		User u = new User();
		u.setStaffNumber("1001");
		u.setPassword("pw");
		LoginRegisterResult r = WSUtils.doRegister(u);
		assertEquals(0, r.getStatus());
		// The driver id comes from the login answer, not from registration, and is saved with the
		// user so MainActivity finds it.
		u.setDriverId(WSUtils.doLogin("1001", "pw").getDriverId());
		Env.writeUser(app, u);
		Servers.Driver d = servers.driver(u.getDriverId());
		d.name = "Nguyen Van A";
		servers.assignVehicle(d.id, 7, 70, 4, "29A-123.45", "TX07");

		simulateLocation(21.0285, 105.8542);
		MainActivity a = startMain(d);
		waitFor("driver info", () -> text(a, R.id.tv_driver_name).length() > 0);
		assertEquals("TX07", text(a, R.id.tv_taxi_number));
		assertEquals("29A-123.45", text(a, R.id.tv_car_license_plate));
		assertEquals("Nguyen Van A", text(a, R.id.tv_driver_name));
		// A second, different position after the screen is up; the wait passes only once it is
		// tracked under the assigned vehicle's device 70, compared with exact double equality.
		simulateLocation(21.0286, 105.8543);
		waitFor("uploaded position", () -> d.track.stream()
				.anyMatch(p -> p.lat == 21.0286 && p.lng == 105.8543 && p.deviceId == 70));
	}

	@Test
	public void withoutAVehicleTheRfidScreenShows() {
		storedDriver("1002");
		MainActivity a = track(org.robolectric.Robolectric.buildActivity(MainActivity.class)).setup().get();
		waitFor("rfid screen", () -> a.findViewById(R.id.rel_rfid).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.rel_waiting).getVisibility());
		// No "$driverlogin=" message reached the servers, so the driver never went online.
		assertTrue(servers.received("$driverlogin=").isEmpty());
	}
}
