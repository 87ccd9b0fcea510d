/*
 * Drives MainActivity through TripSupport's helpers and the stub servers and checks
 * Env.currentTripStatus, the current trip id and which panel fills the bottom bar after each
 * server message; -1 with the driver panel shown means waiting. Each test goes online first, then
 * books, cancels or times out trips on the servers and waits for the screen to react.
 */
package com.oblemex.taximailinh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;
import com.oblemex.stubs.Servers;
import com.oblemex.taximailinh.model.Trip;
import com.oblemex.taximailinh.utils.Env;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

/** The state changes of MainActivity.updateFromServer and the list rule (updateListTrip) the trip jobs rest on. */
public class MainRulesTest extends TripSupport {

	@Test
	public void aUnicastLoginWithoutATripHidesTheOfferList() {
		online("U");
		waitFor("unicast waiting", () -> a.findViewById(R.id.listTrip).getVisibility() == View.GONE);
		assertEquals(-1, Env.currentTripStatus);
		assertTrue(in(R.id.ll_bottom, R.id.rel_driver_info));
	}

	@Test
	public void acceptingAnOfferNoLongerOpenWarnsAndWaits() {
		online("U");
		String id = offer();
		// The trip stops being open on the servers before the driver accepts, so the accept gets
		// the timeout answer and the driver goes back to waiting.
		servers.trip(id).status = 0;
		map().performClick(new LatLng(LAT, LNG));
		assertEquals(str(R.string.request_trip_timeout), message(dialog()));
		assertEquals(-1, Env.currentTripStatus);
		assertTrue(in(R.id.ll_bottom, R.id.rel_driver_info));
	}

	@Test
	public void aTimedOutOfferLeavesTheListAndTheOthersStay() {
		online("M");
		Servers.Trip quick = trip("Tran Thi B");
		// A waitTime of 1 makes this offer time out first; the list keeps the other booked trip
		// and stays visible.
		quick.waitTime = 1;
		servers.book(quick);
		String id = servers.book(trip("Pham Van D"));
		ListView list = a.findViewById(R.id.listTrip);
		waitFor("two rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		waitFor("one row left", () -> list.getAdapter().getCount() == 1);
		assertEquals(id, ((Trip) list.getAdapter().getItem(0)).getTripId());
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(-1, Env.currentTripStatus);
	}

	@Test
	public void riderCancelOfAnOfferReturnsToWaitingWithoutWarning() {
		online("U");
		servers.riderCancel(offer());
		waitFor("waiting", () -> Env.currentTripStatus == -1);
		// No alert was shown at all, so a rider cancel before acceptance returns to waiting
		// silently.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(in(R.id.ll_bottom, R.id.rel_driver_info));
	}

	@Test
	public void messagesAboutAnotherTripChangeNothing() {
		online("U");
		// two offers left with the back arrow: one its rider cancels, one times out during the trip
		String cancelled = offer();
		click(R.id.img_back);
		Servers.Trip late = trip("Le Van C");
		late.waitTime = 3;
		servers.book(late);
		waitFor("second offer", () -> late.id.equals(Env.currentTripId));
		click(R.id.img_back);
		// These flags are waited on instead of the screen, since the messages they follow are
		// expected to change nothing visible.
		AtomicBoolean timedOut = handled("$confirm_timeout=");
		String id = accepted();
		servers.riderCancel(cancelled);
		waitFor("the late offer's timeout", timedOut::get);
		Servers.Trip other = trip("Pham Van D");
		servers.book(other);
		other.driverId = d.id;
		other.status = 3;
		servers.changeDestination(other.id, "7 Le Loi", 21.06, 105.82);
		AtomicBoolean ownCancel = handled("$rider_cancel_return=");
		servers.riderCancel(id);
		waitFor("the trip's own cancel", ownCancel::get);
		// Across the whole test only one dialog other than progress dialogs was shown, and the
		// current trip kept its id, destination "9 Tran Phu", red pin and status 2 despite the
		// messages about the other trips.
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(x -> !(x instanceof ProgressDialog)).count());
		assertEquals(id, Env.currentTripId);
		assertEquals("9 Tran Phu", text(R.id.tv_to));
		assertEquals(new LatLng(21.04, 105.84), pin(R.drawable.pinmap_red).getPosition());
		assertEquals(2, Env.currentTripStatus);
	}
}
