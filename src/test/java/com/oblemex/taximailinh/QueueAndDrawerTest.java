/*
 * Checks MainActivity's taxi-rank queue button and side drawer against the stub servers. Joining
 * sends the driver's position, shows the result message and puts the queue position on the button;
 * pressing the button while queued shows the rank and position and offers to leave, which clears
 * it. Another test walks each refusal message, and the last checks the drawer rows, the call to
 * the rider and the back arrow on an offer.
 */
package com.oblemex.taximailinh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.oblemex.taximailinh.activity.AboutActivity;
import com.oblemex.taximailinh.activity.AccountInfoActivity;
import com.oblemex.taximailinh.activity.HelpActivity;
import com.oblemex.taximailinh.activity.HistoryActivity;
import com.oblemex.taximailinh.utils.Env;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** MainActivity's taxi-rank queue and drawer and the queue's status messages. */
public class QueueAndDrawerTest extends TripSupport {

	/** Presses the queue button, confirms joining, and returns the result's message (closed). */
	private String join() {
		click(R.id.btn_showMarketingPlace);
		// The confirmation comes first; only its positive answer sends the register message, and
		// the result dialog is closed before returning.
		AlertDialog ask = dialog();
		assertEquals(str(R.string.inform_confirm_register_marketing_place), message(ask));
		press(ask, AlertDialog.BUTTON_POSITIVE);
		AlertDialog result = dialog();
		String text = message(result);
		press(result, AlertDialog.BUTTON_POSITIVE);
		return text;
	}

	@Test
	public void joinTheRankQueueThenLeaveIt() {
		servers.addRank("Ben xe Kim Ma", LAT, LNG, 5);
		online("U");
		assertEquals(str(R.string.register_marketing_place_success), join());
		// The position goes out under the field names "lattitude" and "longtitude", spelled as
		// they stand.
		JsonObject sent = servers.received("$diver_register_marketing_place=").get(0);
		assertEquals(LAT, sent.get("lattitude").getAsDouble(), 0);
		assertEquals(LNG, sent.get("longtitude").getAsDouble(), 0);
		assertEquals("1", text(R.id.btn_showMarketingPlace));

		// the fix is lost: leaving needs none, joining waits for one without a spinner
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		click(R.id.btn_showMarketingPlace);
		AlertDialog info = dialog();
		assertEquals(str(R.string.title_maketing_place) + " Ben xe Kim Ma\n"
				+ str(R.string.position_marketing_place) + " 1", message(info));
		press(info, AlertDialog.BUTTON_POSITIVE);
		assertEquals(str(R.string.cancel_marketing_place), message(dialog()));
		assertEquals(1, servers.received("$diver_cancel_marketing_place=").size());
		assertEquals("", text(R.id.btn_showMarketingPlace));
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		click(R.id.btn_showMarketingPlace);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		// No progress dialog is shown while waiting for the fix, and the register count stays at
		// the one from the first join.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
		assertEquals(1, servers.received("$diver_register_marketing_place=").size());
	}

	@Test
	public void eachRefusalOfTheQueueHasItsMessage() {
		online("U");
		// With no rank added the refusal is the out-of-rank message; a rank added with 0 as its
		// last argument then gives the full-queue message.
		assertEquals(str(R.string.register_marketing_place_full_out_of_marketing_place), join());
		servers.addRank("Ben xe Kim Ma", LAT, LNG, 0);
		assertEquals(str(R.string.register_marketing_place_full_queue), join());
		String id = accepted();
		assertEquals(str(R.string.register_marketing_place_in_trip), join());
		// Joining during an accepted trip is refused and leaves that trip current with status 2.
		assertEquals(id, Env.currentTripId);
		assertEquals(2, Env.currentTripStatus);
		// After servers.reset the join gets the plain failure message and the button shows no
		// position.
		servers.reset();
		assertEquals(str(R.string.register_marketing_place_false), join());
		assertEquals("", text(R.id.btn_showMarketingPlace));
	}

	@Test
	public void drawerRowsOpenTheirScreensCallReachesTheRiderAndBackLeavesTheOffer() {
		online("U");
		ListView drawer = a.findViewById(R.id.left_drawer);
		assertEquals(4, drawer.getAdapter().getCount());
		Class<?>[] screens = {AccountInfoActivity.class, HistoryActivity.class, HelpActivity.class, AboutActivity.class};
		for (int i = 0; i < screens.length; i++) {
			drawer.performItemClick(null, i, i);
			assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		// The action bar title follows the last drawer row chosen, here the about screen.
		assertEquals(str(R.string.about), a.getActionBar().getTitle());

		offer();
		click(R.id.tv_passenger);
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The passenger row calls the offered rider's number directly with ACTION_CALL.
		assertEquals("tel:0912345678", call.getDataString());
		click(R.id.img_back);
		assertEquals(-1, Env.currentTripStatus);
		assertEquals(true, in(R.id.ll_bottom, R.id.rel_driver_info));
	}
}
