/*
 * Opens the app's side screens from a running MainActivity the way a driver does, by buttons,
 * drawer rows or menu items, and checks the screen content and what the servers object received.
 * Most tests start with mainAt for a logged-in driver at a fixed position, use open to get the
 * activity the click started, and poll with waitFor for replies from background calls. Geocoder
 * answers are queued in GeocoderShadow.addresses before the screen that needs them opens. Screens
 * that take their input from an Intent are built directly with Robolectric and passed through
 * track.
 */
package com.oblemex.taximailinh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.oblemex.driver.GuestPositionActivity;
import com.oblemex.taximailinh.activity.AboutActivity;
import com.oblemex.taximailinh.activity.ConfirmRequestTaxiActivity;
import com.oblemex.taximailinh.activity.DriverPickUpGuestActivity;
import com.oblemex.taximailinh.activity.HelpActivity;
import com.oblemex.taximailinh.activity.ListCenterActivity;
import com.oblemex.taximailinh.activity.ListDriverActivity;
import com.oblemex.taximailinh.activity.MainActivity;
import com.oblemex.taximailinh.activity.MapInfoActivity;
import com.oblemex.taximailinh.activity.SOSActivity;
import com.oblemex.taximailinh.extend.MyMapFragment;
import com.oblemex.taximailinh.model.TaxiResult;
import com.oblemex.taximailinh.utils.Constants;
import com.oblemex.taximailinh.utils.WSUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The side screens, started as the driver starts them. */
public class SideScreensTest extends ScreenSupport {

	/**
	 * Reads any numeric field as a double, so integer fields like driver_id and real fields like
	 * latitude go through one helper; callers cast to int where needed.
	 */
	private static double num(JsonObject o, String key) {
		return o.get(key).getAsDouble();
	}

	/** A geocoded address of two lines, as MainActivity.getAddress joins them. */
	private static void geocoded(String line0, String line1, double lat, double lng) {
		Address a = GeocoderShadow.address(line0, lat, lng);
		a.setAddressLine(1, line1);
		GeocoderShadow.addresses.add(a);
	}

	@Test
	public void sosSendsTheDriverAndPositionAndShowsTheReply() {
		MainActivity a = mainAt("1201", 21.0285, 105.8542);
		click(a, "SOS");
		SOSActivity sos = open(a, SOSActivity.class);
		View screen = sos.getWindow().getDecorView();
		// The reply text only appears after the background push_SOSNotification call, so the test
		// waits for "Sent." before checking the position, which the screen prints with six
		// decimals (21.0285 shows as 21.028500).
		waitFor("SOS reply", () -> shown(screen).contains("Sent."));
		assertTrue(shown(screen).contains("21.028500, 105.854200"));
		JsonObject call = servers.calls("push_SOSNotification").get(0);
		assertEquals(driver.id, (int) num(call, "driver_id"));
		assertEquals(21.0285, num(call, "latitude"), 0);
		// The key longtitude is checked exactly as spelled, because that is the key the call
		// carries.
		assertEquals(105.8542, num(call, "longtitude"), 0);
	}

	@Test
	public void trafficJamAndRainReportsSendTypeAndPosition() {
		MainActivity a = mainAt("1202", 21.0285, 105.8542);
		// Menu items are clicked by index, so item 0 must be the traffic-jam entry and item 1 the
		// rain entry. The calls checked below map them to typeNotification 1 and 2.
		String[] items = { Constants.POPUP_MENU_TRAFFIC_JAM, Constants.POPUP_MENU_RAINING };
		for (int i = 0; i < 2; i++) {
			a.findViewById(R.id.btn_notify).performClick();
			// The "Notify" dialog fragment is added after the click, not during it, so the test
			// waits for the tag before reading its dialog.
			waitFor("menu", () -> a.getFragmentManager().findFragmentByTag("Notify") != null);
			AlertDialog menu = (AlertDialog) ((DialogFragment) a.getFragmentManager().findFragmentByTag("Notify")).getDialog();
			assertEquals(items[i], menu.getListView().getAdapter().getItem(i));
			shadowOf(menu).clickOnItem(i);
			// The toast count grows by one per report, so the wait target is i + 1. The value is
			// copied into a final local because the lambda cannot capture the changing loop
			// variable.
			final int sent = i + 1;
			waitFor("reply toast", () -> ShadowToast.shownToastCount() == sent);
			View toast = ShadowToast.getLatestToast().getView();
			assertEquals("Sent.", text(toast, R.id.tv_toast));
		}
		List<JsonObject> calls = servers.calls("push_NotificationsFromDriver");
		assertEquals(1, (int) num(calls.get(0), "typeNotification"));
		assertEquals(2, (int) num(calls.get(1), "typeNotification"));
		assertEquals(driver.id, (int) num(calls.get(1), "driver_id"));
		assertEquals(21.0285, num(calls.get(1), "latitude"), 0);
		assertEquals(105.8542, num(calls.get(1), "longtitude"), 0);
	}

	private static GoogleMap map(FragmentActivity a) {
		// Takes the first fragment in the support manager as the map fragment, so the map screen
		// must add it before any other fragment.
		return ((MyMapFragment) a.getSupportFragmentManager().getFragments().get(0)).getMap();
	}

	@Test
	public void otherDriversReportsNearbyShowAsMarkers() {
		// This report is posted before any map screen opens and lies far from the driver, so
		// neither screen may show it as a marker.
		WSUtils.pushNotificationFromDriver(90, 2, 105.90, 21.10); // about 9 km away
		MainActivity a = mainAt("1203", 21.0285, 105.8542);
		a.findViewById(R.id.btn_mapInfo).performClick();
		MapInfoActivity none = open(a, MapInfoActivity.class);
		// Waiting here makes sure the first screen has already asked get_groupInfoDriver before
		// the two nearby reports exist, so its answer cannot contain them.
		waitFor("first lookup", () -> servers.calls("get_groupInfoDriver").size() == 1);
		WSUtils.pushNotificationFromDriver(91, 1, 105.8550, 21.0290);
		WSUtils.pushNotificationFromDriver(92, 2, 105.8530, 21.0280);
		a.findViewById(R.id.btn_mapInfo).performClick();
		MapInfoActivity near = open(a, MapInfoActivity.class);
		// Only reports 91 and 92 may become markers; the assertions expect them in posting order,
		// jam first and then rain.
		waitFor("markers", () -> map(near).getMarkers().size() == 2);
		Marker jam = map(near).getMarkers().get(0), rain = map(near).getMarkers().get(1);
		assertEquals(Constants.POPUP_MENU_TRAFFIC_JAM, jam.getTitle());
		assertEquals(new LatLng(21.0290, 105.8550), jam.getPosition());
		assertEquals(Constants.POPUP_MENU_RAINING, rain.getTitle());
		// the first screen's reply came before the second's (AsyncTasks run one after another)
		assertTrue(map(none).getMarkers().isEmpty());
	}

	@Test
	public void guestPositionIsPostedWithItsAddress() {
		MainActivity a = mainAt("1204", 21.0285, 105.8542);
		click(a, "Report a guest"); // no address known for the position
		GuestPositionActivity g = open(a, GuestPositionActivity.class);
		// With no geocoded address the label keeps its waiting text, and sending then shows the
		// failure toast instead of leaving the screen.
		assertEquals("Waiting for location ...", text(g.getWindow().getDecorView(), R.id.txt_guest_position));
		click(g, "Send to other drivers");
		assertEquals(g.getString(com.oblemex.driver.R.string.msg_thanks_post_guest_not_success),
				ShadowToast.getTextOfLatestToast());

		// Queued before the second open so that the new screen finds an address for the driver's
		// position.
		geocoded("12 Hang Bai", "Hoan Kiem", 21.0285, 105.8542);
		click(a, "Report a guest");
		GuestPositionActivity g2 = open(a, GuestPositionActivity.class);
		assertEquals("12 Hang Bai, Hoan Kiem", text(g2.getWindow().getDecorView(), R.id.txt_guest_position));
		click(g2, "Send to other drivers");
		assertEquals(MainActivity.class.getName(), shadowOf(g2).getNextStartedActivity().getComponent().getClassName());
		assertEquals(g2.getString(com.oblemex.driver.R.string.msg_thanks_post_guest), ShadowToast.getTextOfLatestToast());
		// The first send, made without an address, also produces a $post_guest= message, so the
		// message that carries the address is at index 1.
		waitFor("$post_guest=", () -> servers.received("$post_guest=").size() == 2);
		JsonObject f = servers.received("$post_guest=").get(1);
		assertEquals("12 Hang Bai, Hoan Kiem", f.get("beginOrderAddr").getAsString());
		assertEquals(21.0285, num(f, "beginOrderLat"), 0);
		assertEquals(105.8542, num(f, "beginOrderLong"), 0);
	}

	@Test
	public void guestOnBoardAndStreetPickupSendTheAddressAndReturnToTheRunningMap() throws Exception {
		// one address line, as current geocoders answer
		GeocoderShadow.addresses.add(GeocoderShadow.address("12 Bạch Đằng, Hải Châu, Đà Nẵng", 21.0245, 105.8562));
		MainActivity a = mainAt("1205", 21.0245, 105.8562);
		click(a, "Guest on board");
		// "Guest on board" asks for confirmation first; only the positive button leads to a
		// $pick_up_guest= message.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.inform_confirm_pickup_guest), shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("$pick_up_guest=", () -> servers.received("$pick_up_guest=").size() == 1);

		click(a, "Street pickup");
		DriverPickUpGuestActivity p = open(a, DriverPickUpGuestActivity.class);
		// The street-pickup screen shows the one-line address unchanged, with no joining of
		// further lines.
		assertEquals("12 Bạch Đằng, Hải Châu, Đà Nẵng", text(p.getWindow().getDecorView(), R.id.txt_pickUp_guest_position));
		click(p, "Start trip");
		ComponentName main = shadowOf(p).getNextStartedActivity().getComponent();
		assertEquals(MainActivity.class.getName(), main.getClassName());
		// the running main screen comes back, with the screens above it closed
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(main, 0).launchMode);
		waitFor("second $pick_up_guest=", () -> servers.received("$pick_up_guest=").size() == 2);
		// The on-board confirmation and the street pickup must both send the same address and
		// coordinates.
		for (JsonObject f : servers.received("$pick_up_guest=")) {
			assertEquals("12 Bạch Đằng, Hải Châu, Đà Nẵng", f.get("beginOrderAddr").getAsString());
			assertEquals(21.0245, num(f, "beginOrderLat"), 0);
			assertEquals(105.8562, num(f, "beginOrderLong"), 0);
		}
	}

	@Test
	public void drawerOpensHelpSlidesAndAbout() {
		MainActivity a = mainAt("1207", 21.0285, 105.8542);
		ListView drawer = (ListView) a.findViewById(R.id.left_drawer);
		// Drawer rows are chosen by position: 2 opens help and 3 opens about. The id argument
		// simply repeats the position.
		drawer.performItemClick(null, 2, 2);
		HelpActivity h = open(a, HelpActivity.class);
		// The pager is taken as the first child of the content view, so the help screen must place
		// it directly at its layout root.
		ViewPager pager = (ViewPager) ((ViewGroup) h.findViewById(android.R.id.content)).getChildAt(0);
		for (int page = 1; page <= 5; page++) {
			// Moving to the page first makes the adapter create that page's fragment, so
			// instantiateItem returns it with its view already built.
			pager.setCurrentItem(page - 1, false);
			View v = ((Fragment) pager.getAdapter().instantiateItem(pager, page - 1)).getView();
			assertEquals(string(h, "help_title_" + page), text(v, R.id.tv_help_title));
			assertEquals(string(h, "help_content_" + page), text(v, R.id.tv_help_content));
			// Pages 1 to 4 must carry an image and page 5 none, so for page 5 the expected value
			// is false.
			assertEquals(page < 5, ((ImageView) v.findViewById(R.id.imv_help)).getDrawable() != null);
		}
		drawer.performItemClick(null, 3, 3);
		String about = shown(open(a, AboutActivity.class).getWindow().getDecorView());
		// The screen text is passed as the failure message, so a mismatch prints everything the
		// about screen shows.
		assertTrue(about, about.contains("Taxi Driver\nVersion 1.0"));
	}

	private static String string(Activity a, String name) {
		// Resolves a string resource by its name at run time. An unknown name gives id 0, and
		// getString then throws, so a missing help page fails loudly.
		return a.getString(a.getResources().getIdentifier(name, "string", a.getPackageName()));
	}

	private static TaxiResult taxi(String plate, String phone, String distance) {
		// Builds a TaxiResult through its Parcelable CREATOR. Plate, phone and distance are
		// written in that order and the parcel is rewound, so createFromParcel must read the same
		// three strings in the same order.
		Parcel p = Parcel.obtain();
		p.writeString(plate);
		p.writeString(phone);
		p.writeString(distance);
		p.setDataPosition(0);
		return TaxiResult.CREATOR.createFromParcel(p);
	}

	@Test
	public void centreAndDriverListsCallTheirNumbers() {
		ListCenterActivity c = track(Robolectric.buildActivity(ListCenterActivity.class)).setup().get();
		ListView centres = (ListView) c.findViewById(R.id.lvw_center);
		// The centre list holds 35 rows. The last one, at position 34, is HÀ NỘI, and its phone
		// icon must start an ACTION_CALL intent to that centre's number.
		assertEquals(35, centres.getAdapter().getCount());
		View row = centres.getAdapter().getView(34, null, centres);
		assertEquals("HÀ NỘI", text(row, R.id.tv_center_name));
		row.findViewById(R.id.imv_phone).performClick();
		Intent call = shadowOf(c).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0100000035", call.getDataString());

		ArrayList<TaxiResult> taxis = new ArrayList<TaxiResult>();
		taxis.add(taxi("29A-111.11", "0912345678", "1.2 km"));
		// A null phone must hide this row's call button, which is checked below as INVISIBLE
		// rather than GONE.
		taxis.add(taxi("29A-222.22", null, "3 km"));
		Intent i = new Intent(app, ListDriverActivity.class).putParcelableArrayListExtra("TAXI_RESULT", taxis);
		ListDriverActivity l = track(Robolectric.buildActivity(ListDriverActivity.class, i)).setup().get();
		ListView list = (ListView) l.findViewById(R.id.lvw_driver);
		View first = list.getAdapter().getView(0, null, list), second = list.getAdapter().getView(1, null, list);
		// The row shows plate, phone and distance as separate lines of text.
		assertEquals("29A-111.11\n0912345678\n1.2 km\n", shown(first));
		assertEquals(View.INVISIBLE, second.findViewById(R.id.ibt_call_driver).getVisibility());
		first.findViewById(R.id.ibt_call_driver).performClick();
		assertEquals("tel:0912345678", shadowOf(l).getNextStartedActivity().getDataString());

		// Without the TAXI_RESULT extra the driver list must start empty rather than fail.
		ListDriverActivity empty = track(Robolectric.buildActivity(ListDriverActivity.class)).setup().get();
		assertEquals(0, ((ListView) empty.findViewById(R.id.lvw_driver)).getAdapter().getCount());
	}

	private static boolean highlighted(Activity a, int id) {
		// A button counts as highlighted only when all three checks hold: a plain ColorDrawable
		// background, the darkgreen color and white text. Any other kind of background counts as
		// not highlighted.
		TextView b = (TextView) a.findViewById(id);
		return b.getBackground() instanceof ColorDrawable
				&& ((ColorDrawable) b.getBackground()).getColor() == a.getColor(R.color.darkgreen)
				&& b.getCurrentTextColor() == a.getColor(R.color.white);
	}

	@Test
	public void requestScreenHighlightsNewStatusAndCarType() {
		// With CAR_TYPE 2 the screen must select the 7seat2 button and not any2, and the status
		// must start as new.
		Intent i = new Intent(app, ConfirmRequestTaxiActivity.class).putExtra("CAR_TYPE", 2);
		ConfirmRequestTaxiActivity r = track(Robolectric.buildActivity(ConfirmRequestTaxiActivity.class, i)).setup().get();
		assertTrue(highlighted(r, R.id.button_pickup_status_new));
		assertFalse(highlighted(r, R.id.button_pickup_status_waiting));
		assertTrue(highlighted(r, R.id.button_car_type_7seat2));
		assertFalse(highlighted(r, R.id.button_car_type_any2));
		// Both cancel and done must lead back to MainActivity.
		r.findViewById(R.id.button_cancel_request).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
		r.findViewById(R.id.button_done_request).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
	}
}
