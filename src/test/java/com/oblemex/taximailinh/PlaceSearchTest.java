/*
 * Checks the place search screen opened from MainActivity's destination button, through its list
 * tab and its map tab. Each test adds addresses to GeocoderShadow, starts the driver online at a
 * position and builds SearchPlaceActivity from the intent MainActivity started. The tab host
 * starts no child activity here, so tab() builds the chosen tab's activity itself with
 * SearchPlaceActivity as its parent. A chosen place finishes SearchPlaceActivity with result code
 * 100 and the address and position as extras, except in edit mode, where it is saved as home or
 * company and the search stays open.
 */
package com.oblemex.taximailinh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.oblemex.taximailinh.activity.MainActivity;
import com.oblemex.taximailinh.activity.SearchPlaceActivity;
import com.oblemex.taximailinh.activity.SearchPlaceListActivity;
import com.oblemex.taximailinh.activity.SearchPlaceMapActivity;
import com.oblemex.taximailinh.extend.MyMapFragment;
import com.oblemex.taximailinh.utils.CommonUtils;
import com.oblemex.taximailinh.utils.Env;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** SearchPlaceActivity's two tabs, started from MainActivity's destination row. */
public class PlaceSearchTest extends ScreenSupport {
	/**
	 * The activity built for the last opened tab; the map test reads its map fragment and clicks
	 * in it.
	 */
	private Activity current;

	private SearchPlaceActivity openSearch(String place, double lat, double lng) {
		GeocoderShadow.addresses.add(GeocoderShadow.address(place, lat, lng));
		MainActivity a = mainAt("1601", 21.0285, 105.8542);
		// The started intent is read from the shadow right after, so addAddressTo must start the
		// search activity at once.
		a.addAddressTo(null); // the "Set destination" button (shown during a trip)
		Intent i = shadowOf(a).getNextStartedActivity();
		return track(Robolectric.buildActivity(SearchPlaceActivity.class, i)).setup().get();
	}

	/** Robolectric's tab host starts no tab activity: host the tab's own intent as the tab host would. */
	private <T extends Activity> View tab(SearchPlaceActivity s, int index, Class<T> type) {
		s.getTabHost().setCurrentTab(index);
		Intent i = shadowOf(shadowOf(s.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		ActivityController<T> c = track(Robolectric.buildActivity(type, i));
		// The parent is set before setup so that what the tab activity does through getParent()
		// during and after creation reaches s, where the tests read the result and finishing.
		shadowOf(c.get()).setParent(s);
		current = c.setup().get();
		return current.getWindow().getDecorView();
	}

	/** Types the query and waits for a new result list; returns it. */
	private static ListView search(View tab, String query) {
		ListView result = (ListView) tab.findViewById(R.id.lvw_place_result);
		Object old = result.getAdapter();
		((EditText) tab.findViewById(R.id.ett_search_place)).setText(query);
		// The adapter is compared by identity, so the wait needs each search to install a new
		// adapter object; one that keeps the old adapter would never end the wait.
		waitFor("autocomplete", () -> result.getAdapter() != old);
		return result;
	}

	@Test
	public void placesTabEditsHomeThenReturnsTheChosenPlace() {
		Env.writeHomeCompany(app, "HOME_PLACE_ID", "h0", "Old home");
		Env.writeHomeCompany(app, "COMP_PLACE_ID", "c0", "Old office");
		Env.writeRecentPlaces(app, "r0", "Recent street");
		// This address also contains "Trang" but lies far from the driver; the result list below
		// shows only the near one.
		GeocoderShadow.addresses.add(GeocoderShadow.address("Trang Tien far", 21.2, 105.9));
		SearchPlaceActivity s = openSearch("Trang Tien 5", 21.029, 105.8545);
		View tab = tab(s, 0, SearchPlaceListActivity.class);
		assertEquals("Old home", text(tab, R.id.tv_home));
		assertEquals("Old office", text(tab, R.id.tv_company));
		ListView recent = (ListView) tab.findViewById(R.id.lvw_place_recent);
		assertEquals(1, recent.getAdapter().getCount());
		assertEquals("Recent street", text(recent.getAdapter().getView(0, null, recent), R.id.place_name));

		// edit icon, then a choice: saved as home, the search stays open
		tab.findViewById(R.id.imv_edit_home).performClick();
		assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_cancel).getVisibility());
		ListView result = search(tab, "Trang");
		assertEquals(1, result.getAdapter().getCount());
		assertEquals("Trang Tien 5", text(result.getAdapter().getView(0, null, result), R.id.place_name));
		result.performItemClick(null, 0, 0);
		waitFor("home saved", () -> text(tab, R.id.tv_home).equals("Trang Tien 5"));
		// The chosen place's address is the second element of what readHomeCompany returns.
		assertEquals("Trang Tien 5", Env.readHomeCompany(app, "HOME_PLACE_ID")[1]);
		assertEquals(View.GONE, tab.findViewById(R.id.tv_cancel).getVisibility());
		assertFalse(s.isFinishing());

		// cancel leaves edit mode: the next choice is returned, not saved as company
		tab.findViewById(R.id.imv_edit_company).performClick();
		tab.findViewById(R.id.tv_cancel).performClick();
		assertEquals(View.GONE, tab.findViewById(R.id.tv_cancel).getVisibility());
		search(tab, "Trang").performItemClick(null, 0, 0);
		// The click is followed by a wait for finishing instead of an immediate check, then the
		// result code and extras are read from s.
		waitFor("result", s::isFinishing);
		ShadowActivity sa = shadowOf(s);
		assertEquals(100, sa.getResultCode());
		assertEquals("Trang Tien 5", sa.getResultIntent().getStringExtra("PLACE_SELECTED_ADDR"));
		assertEquals(new LatLng(21.029, 105.8545), sa.getResultIntent().getParcelableExtra("PLACE_SELECTED_LATLNG"));
		assertEquals("Old office", Env.readHomeCompany(app, "COMP_PLACE_ID")[1]);
		// Returning a place records it as the newest recent place, ahead of the older one, while
		// the company slot keeps "Old office".
		assertEquals("Trang Tien 5", Env.readRecentPlaces(app)[0][1]);
		assertEquals("Recent street", Env.readRecentPlaces(app)[1][1]);
	}

	@Test
	public void mapTabReturnsTheCentreAndItsAddress() {
		SearchPlaceActivity s = openSearch("Ba Dinh square", 21.0368, 105.8342);
		View tab = tab(s, 1, SearchPlaceMapActivity.class);
		GoogleMap map = ((MyMapFragment) ((SearchPlaceMapActivity) current).getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap();
		// Moving the camera makes the screen look up the address of its centre; GeocoderShadow
		// answers reverse lookups with every address, here only "Ba Dinh square".
		CommonUtils.moveCameraToLocation(map, 21.0368, 105.8342);
		waitFor("address", () -> text(tab, R.id.tvw_choose_addr).equals("Ba Dinh square"));
		click(current, "Choose this place");
		assertTrue(s.isFinishing());
		assertEquals(100, shadowOf(s).getResultCode());
		Intent r = shadowOf(s).getResultIntent();
		assertEquals(new LatLng(21.0368, 105.8342), r.getParcelableExtra("PLACE_SELECTED_LATLNG"));
		assertEquals("Ba Dinh square", r.getStringExtra("PLACE_SELECTED_ADDR"));
	}
}
