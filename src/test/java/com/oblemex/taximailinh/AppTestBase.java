/*
 * Base for the app tests. One Servers instance is shared by the whole JVM and reset before every
 * test, together with the app's static Env state, and every tracked activity is torn down
 * afterwards. The main looper is paused, so nothing posted to it runs until waitFor idles it;
 * waitFor therefore both delivers background results and polls for the expected state. The other
 * helpers set up a stored driver, a driver with a vehicle, a MainActivity online on the dispatch
 * stub, a one-shot broadcast flag and a GPS fix.
 */
package com.oblemex.taximailinh;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import com.oblemex.stubs.Servers;
import com.oblemex.taximailinh.activity.MainActivity;
import com.oblemex.taximailinh.model.User;
import com.oblemex.taximailinh.utils.Env;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/** Starts the loopback replacements of stubs/servers and clears the app's static state per test. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = GeocoderShadow.class)
public abstract class AppTestBase {
	/**
	 * Being static, the stub servers start once and serve every test; resetApp only clears their
	 * data.
	 */
	protected static final Servers servers = Servers.start();
	protected Application app;
	private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	@Before
	public void resetApp() {
		servers.reset();
		app = RuntimeEnvironment.getApplication();
		Env.setApplication(app);
		// Env keeps the user, place and trip state in statics that outlive an activity, so each
		// test starts with no user and no trip.
		Env.setUser(null);
		Env.setArrangementPlace(null);
		Env.currentTripId = "";
		Env.currentTripStatus = -1;
		GeocoderShadow.addresses.clear();
	}

	@After
	public void destroyActivities() throws InterruptedException {
		for (ActivityController<?> c : started) {
			try {
				// Any stage may throw if the activity has already finished itself; the remaining
				// controllers are still torn down.
				c.pause().stop().destroy();
			} catch (RuntimeException ignored) {
			}
		}
		// lets the socket reader thread see its stop flag before the next test starts it again
		Thread.sleep(600);
	}

	protected <T extends ActivityController<?>> T track(T controller) {
		started.add(controller);
		return controller;
	}

	/** Runs the main looper (AsyncTask results, socket broadcasts) until the condition holds. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		// Checks every 20 ms for up to 10 seconds, idling the main looper before each check; on
		// timeout the assertion names what was awaited.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** A stored driver, as after a login: Env holds him, the web service knows him. */
	protected Servers.Driver storedDriver(String staff) {
		Servers.Driver d = servers.addDriver(staff, "secret");
		d.name = "Driver " + staff;
		d.rate = 4;
		User u = new User();
		u.setDriverId(d.id);
		u.setStaffNumber(staff);
		u.setPassword("secret");
		u.setName(d.name);
		// Writes the user as a login would, so screens that read Env find a logged-in driver whose
		// id matches the stub's record.
		Env.writeUser(app, u);
		return d;
	}

	/** A stored driver sitting in a taxi (vehicle 7, device 70, "29A-123.45", number "TX07"). */
	protected Servers.Driver driverInTaxi(String staff) {
		Servers.Driver d = storedDriver(staff);
		servers.assignVehicle(d.id, 7, 70, 4, "29A-123.45", "TX07");
		return d;
	}

	/**
	 * MainActivity as the login starts it, once the driver is online on the dispatch replacement and
	 * the app has read its $login_success= (left unread in the shared socket, the next test's
	 * MainActivity would take it for its own).
	 */
	protected MainActivity startMain(final Servers.Driver d) {
		// The receiver is registered before the activity starts, so the login answer can't arrive
		// unseen.
		AtomicBoolean read = handled("$login_success=");
		MainActivity a = track(Robolectric.buildActivity(MainActivity.class)).setup().get();
		waitFor("socket login", () -> d.isOnline() && read.get());
		return a;
	}

	/**
	 * Set once the next dispatch message of this name has reached the app; after waitFor's idle,
	 * all its receivers (MainActivity's among them) have run.
	 */
	protected AtomicBoolean handled(String action) {
		final AtomicBoolean read = new AtomicBoolean();
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Unregistering on the first message makes the flag one-shot, so later messages
				// with the same action are not counted.
				read.set(true);
				LocalBroadcastManager.getInstance(app).unregisterReceiver(this);
			}
		}, new IntentFilter(action));
		return read;
	}

	/** A GPS fix given through Robolectric's LocationManager. */
	protected void simulateLocation(double lat, double lng) {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		// Android treats a Location without a time and an elapsed-realtime as incomplete, so both
		// are set to now.
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(lm).simulateLocation(l);
	}
}
