/*
 * Shared steps for the trip tests. online puts a driver in a taxi, sets the dispatch type and a
 * fix, then starts MainActivity, keeping the driver in d and the activity in a. offer and accepted
 * build on each other: they book a standard trip and wait for Env.currentTripStatus to reach 1 and
 * then 2. The other helpers read the map, views and dialogs of a, so online or startMain must have
 * run first.
 */
package com.oblemex.taximailinh;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.oblemex.stubs.Servers;
import com.oblemex.taximailinh.activity.MainActivity;
import com.oblemex.taximailinh.extend.MyMapFragment;
import com.oblemex.taximailinh.utils.Env;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** A driver online in MainActivity with a fix, and the steps of a trip as he takes them. */
abstract class TripSupport extends AppTestBase {
	/**
	 * The driver's starting fix, which is also the point accepted taps on the map.
	 */
	static final double LAT = 21.0285, LNG = 105.8542;
	Servers.Driver d;
	MainActivity a;

	void online(String dispatchType) {
		// the phone's ringtone and notification sound play as media of any length
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		d = driverInTaxi("2001");
		servers.setDispatchType(dispatchType);
		simulateLocation(LAT, LNG);
		a = startMain(d);
	}

	static Servers.Trip trip(String name) {
		// Every test trip uses the same phone, pickup 1 Hang Bai at 21.03, 105.85 and destination
		// 9 Tran Phu at 21.04, 105.84; the pin and address assertions rely on these.
		Servers.Trip t = new Servers.Trip(name, "0912345678", "1 Hang Bai", 21.03, 105.85, "9 Tran Phu", 21.04, 105.84);
		t.note = "gate B";
		return t;
	}

	String offer() {
		String id = servers.book(trip("Tran Thi B"));
		waitFor("offer", () -> Env.currentTripStatus == 1);
		return id;
	}

	String accepted() {
		String id = offer();
		map().performClick(new LatLng(LAT, LNG));
		waitFor("accepted", () -> Env.currentTripStatus == 2);
		return id;
	}

	GoogleMap map() {
		return ((MyMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	/** The drawable ids of the markers on the map. */
	List<Integer> pins() {
		List<Integer> ids = new ArrayList<Integer>();
		for (Marker m : map().getMarkers()) {
			ids.add(m.getIcon().getResourceId());
		}
		return ids;
	}

	Marker pin(int drawable) {
		for (Marker m : map().getMarkers()) {
			// Returns the first marker with this icon, or null when there is none, which lets
			// tests check that a pin was removed.
			if (m.getIcon().getResourceId() == drawable) {
				return m;
			}
		}
		return null;
	}

	String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	void click(int id) {
		a.findViewById(id).performClick();
	}

	boolean in(int parent, int child) {
		// Checks direct parenthood only, so a view nested one level deeper gives false.
		return a.findViewById(child).getParent() == a.findViewById(parent);
	}

	/** Waits for a shown alert dialog (not a spinner) and returns it. */
	static AlertDialog dialog() {
		waitFor("dialog", () -> {
			AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
			// ProgressDialog is an AlertDialog, so without this check a loading spinner would be
			// taken for the awaited dialog.
			return dlg != null && dlg.isShowing() && !(dlg instanceof ProgressDialog);
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses a dialog button; its click arrives through the main looper. */
	static void press(AlertDialog dlg, int which) {
		dlg.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The shown action-bar view of the options-menu item with this title, or null. */
	View actionItem(String title) {
		ArrayList<View> found = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
		// The first view whose text matches is returned.
		return found.isEmpty() ? null : found.get(0);
	}

	static String message(AlertDialog dlg) {
		return shadowOf(dlg).getMessage().toString();
	}

	String str(int id) {
		return a.getString(id);
	}
}
