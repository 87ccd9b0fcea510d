/*
 * Plays through MainActivity's trip lifecycle against the servers object and checks each step on
 * screen and in the messages the server received. Offers arrive and are accepted by tapping the
 * map, then picked up, ended, cancelled or timed out. TripSupport supplies the shared driver d,
 * the activity a and the offer and accepted steps. The tests wait on Env.currentTripStatus, which
 * reads 1 while an offer is shown, 2 after acceptance, 3 while carrying and -1 while waiting for
 * work. Replies come from background work, so each step waits for a condition instead of sleeping.
 */
package com.oblemex.taximailinh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.oblemex.stubs.Servers;
import com.oblemex.taximailinh.activity.HistoryActivity;
import com.oblemex.taximailinh.activity.SearchPlaceActivity;
import com.oblemex.taximailinh.utils.Env;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Arrays;
import java.util.stream.Collectors;

/** MainActivity's trip jobs against the dispatch replacement. */
public class TripJobsTest extends TripSupport {

	/**
	 * Builds a fresh row view for the position instead of reading the list's children, so it works
	 * before the list is laid out.
	 */
	private static String rowText(ListView list, int pos, int id) {
		return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(id)).getText().toString();
	}

	private boolean uploaded(double lat, double lng) {
		// Exact double equality is used because the test feeds the same literals that the upload
		// has to carry unchanged.
		return d.track.stream().anyMatch(p -> p.lat == lat && p.lng == lng);
	}

	@Test
	public void loginWithARunningTripRestoresItsScreen() {
		d = driverInTaxi("2001");
		Servers.Trip t = trip("Le Van C");
		servers.book(t);
		// The trip is booked and then given to this driver with status 3 before login, so the app
		// has to restore a running trip when it starts.
		t.driverId = d.id;
		t.status = 3;
		simulateLocation(LAT, LNG);
		a = startMain(d);
		waitFor("restored trip", () -> Env.currentTripStatus == 3);
		assertEquals(t.id, Env.currentTripId);
		assertEquals("LE VAN C", text(R.id.tv_passenger));
		assertEquals("9 Tran Phu", text(R.id.tv_to));
		assertEquals(str(R.string.end_trip), text(R.id.btn_trip_action));
		assertTrue(in(R.id.ll_top, R.id.ll_confirm_trip) && in(R.id.ll_bottom, R.id.ll_trip_action));
	}

	@Test
	public void oneOfferIsShownWithCountdownAndRingtoneAndAcceptedByTappingTheMap() {
		final MediaPlayer[] ring = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((player, shadow) -> ring[0] = player);
		// Under dispatch type U a single offer fills the confirm panel directly, while the M test
		// below gets a list of rows.
		online("U");
		String id = offer();
		assertEquals("TRAN THI B", text(R.id.tv_passenger));
		assertEquals(str(R.string.title_address) + " 1 Hang Bai\n" + str(R.string.title_description) + " gate B",
				text(R.id.tv_from_view));
		assertTrue(in(R.id.ll_bottom, R.id.ll_confirm_trip));
		ProgressBar bar = a.findViewById(R.id.pgb_waiting);
		assertEquals(15, bar.getMax());
		// idleFor advances the paused main looper's clock, so the countdown ticks run without real
		// waiting; 1500 ms moves the bar from 0 to 2 out of 15.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(2, bar.getProgress());
		assertTrue(ring[0].isPlaying());

		// Tapping the map accepts the offer: it sends $driver_confirm_trip= with the offer's id
		// and stops the ringtone.
		map().performClick(new LatLng(LAT, LNG));
		waitFor("accepted", () -> Env.currentTripStatus == 2);
		assertEquals(id, servers.received("$driver_confirm_trip=").get(0).get("trip_id").getAsString());
		assertEquals(2, servers.trip(id).status);
		assertFalse(ring[0].isPlaying());
		assertEquals(str(R.string.pickup_rider), text(R.id.btn_trip_action));
		// After acceptance three pins must exist: the rider pin titled with the upper-case name
		// and the phone, green at the pickup and red at the destination.
		assertEquals("TRAN THI B - 0912345678", pin(R.drawable.rider_50).getTitle());
		assertEquals(new LatLng(21.03, 105.85), pin(R.drawable.pinmap_green).getPosition());
		assertEquals(new LatLng(21.04, 105.84), pin(R.drawable.pinmap_red).getPosition());
	}

	@Test
	public void aListOfOffersShowsARowEachAndTheTappedRowBecomesTheOffer() {
		online("M");
		String first = servers.book(trip("Tran Thi B"));
		Servers.Trip t = trip("Pham Van D");
		t.phone = "0987654321";
		t.startAddr = "5 Ly Thai To";
		t.endAddr = "3 Trang Tien";
		t.note = "";
		servers.book(t);
		ListView list = a.findViewById(R.id.listTrip);
		// The adapter can still be null until the first answer arrives, hence the null check
		// before counting rows.
		waitFor("two rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("TRAN THI B - 0912345678", rowText(list, 0, R.id.txt_guest_info));
		assertEquals("PHAM VAN D - 0987654321", rowText(list, 1, R.id.txt_guest_info));
		assertEquals("5 Ly Thai To", rowText(list, 1, R.id.txt_addFrom));
		assertEquals("3 Trang Tien", rowText(list, 1, R.id.txt_addTo));
		// While offers are only listed, no trip is current.
		assertEquals(-1, Env.currentTripStatus);

		// Tapping a row makes that trip the current offer, fills the confirm panel and hides the
		// list.
		list.performItemClick(null, 0, list.getAdapter().getItemId(0));
		assertEquals(first, Env.currentTripId);
		assertEquals(View.GONE, list.getVisibility());
		assertEquals("TRAN THI B", text(R.id.tv_passenger));
		assertEquals(str(R.string.title_address) + " 1 Hang Bai\n" + str(R.string.title_description) + " gate B",
				text(R.id.tv_from_view));
		assertEquals("9 Tran Phu", text(R.id.tv_to));
		map().performClick(new LatLng(LAT, LNG));
		waitFor("accepted", () -> Env.currentTripStatus == 2);
		assertEquals(2, servers.trip(first).status);
		// After acceptance tv_from shows the bare address, without the title and note that
		// tv_from_view carried.
		assertEquals("1 Hang Bai", text(R.id.tv_from));
		assertEquals("TRAN THI B - 0912345678", pin(R.drawable.rider_50).getTitle());
	}

	@Test
	public void anUnansweredOfferTimesOutBackToWaiting() {
		online("U");
		Servers.Trip t = trip("Tran Thi B");
		// A waitTime of 1 makes the offer expire quickly; the test first waits for status 1 and
		// then for the return to -1.
		t.waitTime = 1;
		servers.book(t);
		waitFor("offer", () -> Env.currentTripStatus == 1);
		waitFor("timeout", () -> Env.currentTripStatus == -1);
		assertTrue(in(R.id.ll_bottom, R.id.rel_driver_info));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_pickUpGuest).getVisibility());
		assertEquals(null, pin(R.drawable.rider_50));
	}

	@Test
	public void riderCancelWhileDrivingToThePickupWarnsThenWaits() {
		online("U");
		// After the rider cancels, the app must show a warning and return to waiting only once the
		// positive button is pressed.
		servers.riderCancel(accepted());
		AlertDialog dlg = dialog();
		assertEquals(str(R.string.inform_trip_cancel), message(dlg));
		press(dlg, DialogInterface.BUTTON_POSITIVE);
		assertEquals(-1, Env.currentTripStatus);
		assertTrue(in(R.id.ll_bottom, R.id.rel_driver_info));
		assertEquals(null, pin(R.drawable.pinmap_green));
	}

	@Test
	public void pickUpDrawsTheRouteAndEndingACashTripPutsItInTheHistory() {
		online("U");
		String id = accepted();
		// The trip-action button moves an accepted trip to carrying (3) and, pressed again, ends
		// it (-1).
		click(R.id.btn_trip_action);
		assertEquals(3, Env.currentTripStatus);
		assertEquals(str(R.string.end_trip), text(R.id.btn_trip_action));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_confirm_trip_2_to).getVisibility());
		// A new fix while carrying must draw exactly one polyline, from the start position to this
		// fix.
		simulateLocation(21.035, 105.845);
		waitFor("route", () -> map().getPolylines().size() == 1);
		assertEquals(Arrays.asList(new LatLng(LAT, LNG), new LatLng(21.035, 105.845)),
				map().getPolylines().get(0).getPoints());

		click(R.id.btn_trip_action);
		assertEquals(-1, Env.currentTripStatus);
		// Ending removes every trip pin and the route, leaving only the taxi marker.
		assertEquals(Arrays.asList(R.drawable.taxi4_top_50), pins());
		assertTrue(map().getPolylines().isEmpty());
		waitFor("trip ended", () -> servers.trip(id).status == 4);
		// Exactly two status updates must reach the server, 3 for the pickup and 4 for the end;
		// acceptance goes through $driver_confirm_trip= instead.
		assertEquals("[3, 4]", servers.received("$update_trip_status=").stream()
				.map(j -> j.get("status").getAsString()).collect(Collectors.toList()).toString());

		((ListView) a.findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
		HistoryActivity h = track(Robolectric.buildActivity(HistoryActivity.class,
				shadowOf(a).getNextStartedActivity())).setup().get();
		ListView rows = h.findViewById(R.id.lvw_history);
		waitFor("history", () -> rows.getAdapter() != null);
		assertEquals("1 Hang Bai", rowText(rows, 0, R.id.tv_start_addr));
		assertEquals("9 Tran Phu", rowText(rows, 0, R.id.tv_end_addr));
	}

	@Test
	public void theUploadedPositionFollowsTheFixesDuringATrip() {
		online("U");
		accepted();
		simulateLocation(21.031, 105.851);
		waitFor("position driving to the pickup", () -> uploaded(21.031, 105.851));
		click(R.id.btn_trip_action);
		simulateLocation(21.036, 105.846);
		waitFor("position carrying", () -> uploaded(21.036, 105.846));
	}

	@Test
	public void withNoFixYetThePickUpGoesOnAndTheFirstFixPlacesTheCar() {
		// online is not used here, so the media setup is repeated and no fix is simulated before
		// start.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		d = driverInTaxi("2001");
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		a = startMain(d);
		// Acceptance and pickup must work without any fix; the first fix afterwards must be
		// uploaded and must move the taxi marker onto it.
		accepted();
		click(R.id.btn_trip_action);
		assertEquals(3, Env.currentTripStatus);
		simulateLocation(21.036, 105.846);
		waitFor("position carrying", () -> uploaded(21.036, 105.846));
		assertEquals(new LatLng(21.036, 105.846), pin(R.drawable.taxi4_top_50).getPosition());
	}

	@Test
	public void whenTheServerDropsTheLineTheAppLogsInAgainAndReadsAnOfferCutInTwo() {
		online("U");
		// After the server drops the line the app has to log in again by itself. slowLink then
		// splits the offer message in two, and the name with diacritics must still come out whole.
		servers.disconnect(d.id);
		waitFor("logged in again", () -> d.isOnline());
		servers.slowLink = true;
		servers.book(trip("Nguyễn Văn Bình"));
		waitFor("offer", () -> Env.currentTripStatus == 1);
		assertEquals("NGUYỄN VĂN BÌNH", text(R.id.tv_passenger));
	}

	@Test
	public void anAcceptedTripIsCancelledWithEachReasonOrKeptOnClose() {
		online("U");
		// Reasons are tried in this order, and the server must record them as 3, 4 and 5 (3 + i).
		int[] reasons = {R.id.tv_reason_no_rider, R.id.tv_reason_other_rider, R.id.tv_reason_other};
		for (int i = 0; i < reasons.length; i++) {
			String id = accepted();
			actionItem(str(R.string.cancel_trip)).performClick();
			// Closing the reasons dialog must keep the trip accepted.
			dialog().findViewById(R.id.tv_close).performClick();
			assertEquals(2, Env.currentTripStatus);
			actionItem(str(R.string.cancel_trip)).performClick();
			dialog().findViewById(reasons[i]).performClick();
			assertEquals(-1, Env.currentTripStatus);
			// After a cancel the cancel item must be gone from the action bar.
			assertEquals(null, actionItem(str(R.string.cancel_trip)));
			waitFor("cancelled", () -> servers.trip(id).status == 0);
			assertEquals(3 + i, servers.trip(id).reason);
		}
	}

	@Test
	public void aChosenDestinationIsSentShownAndPinned() {
		online("U");
		String id = accepted();
		click(R.id.btn_trip_action);
		click(R.id.ll_to_2_2);
		Intent search = shadowOf(a).getNextStartedActivity();
		assertEquals(SearchPlaceActivity.class.getName(), search.getComponent().getClassName());
		// The REQUEST_CODE extra carries the id of the tapped view.
		assertEquals(R.id.ll_to_2_2, search.getIntExtra("REQUEST_CODE", 0));
		// a name in quotes reaches the server as it is
		String place = "Quán \"Ngon\", 12 Kim Ma";
		shadowOf(a).receiveResult(search, 100, new Intent().putExtra("PLACE_SELECTED_ADDR", place)
				.putExtra("PLACE_SELECTED_LATLNG", new LatLng(21.05, 105.83)));
		assertEquals(place, text(R.id.tv_to));
		assertEquals(new LatLng(21.05, 105.83), pin(R.drawable.pinmap_red).getPosition());
		// The new destination reaches the server, while the start address stays as booked.
		waitFor("new destination sent", () -> place.equals(servers.trip(id).endAddr));
		assertEquals(21.05, servers.trip(id).endLat, 0);
		assertEquals("1 Hang Bai", servers.trip(id).startAddr);
	}

	@Test
	public void aServerTripUpdateMovesThePinsAndStoresItsState() {
		online("U");
		String id = accepted();
		// The server-side status is set to 3 before the change, so the update carries 3, and the
		// app stores it in Env.currentTripStatus without any pickup being pressed.
		servers.trip(id).status = 3;
		servers.changeDestination(id, "7 Le Loi", 21.06, 105.82);
		waitFor("update", () -> "7 Le Loi".equals(text(R.id.tv_to)));
		assertEquals(new LatLng(21.06, 105.82), pin(R.drawable.pinmap_red).getPosition());
		assertEquals(new LatLng(21.03, 105.85), pin(R.drawable.pinmap_green).getPosition());
		assertEquals(3, Env.currentTripStatus);
	}

	@Test
	public void arrivedAtThePickupTellsTheServer() {
		online("U");
		accepted();
		click(R.id.btn_arrived);
		// Tapping arrived must send exactly one $driver_in_start_position= message.
		waitFor("arrived sent", () -> servers.received("$driver_in_start_position=").size() == 1);
	}
}
