/*
 * Helpers for the side-screen tests: mainAt starts the driver online in MainActivity at a
 * simulated position and keeps that driver in a field, open builds the activity a click started,
 * and click, shown and text press and read views.
 */
package com.oblemex.taximailinh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblemex.stubs.Servers;
import com.oblemex.taximailinh.activity.MainActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;

/** For the side-screen tests: the driver online in MainActivity at a position, and reading and clicking screens. */
abstract class ScreenSupport extends AppTestBase {
	Servers.Driver driver;

	MainActivity mainAt(String staff, double lat, double lng) {
		driver = driverInTaxi(staff);
		simulateLocation(lat, lng);
		return startMain(driver);
	}

	/** Builds the activity the last click started, with the intent it was started with. */
	<T extends Activity> T open(Activity from, Class<T> type) {
		Intent i = shadowOf(from).getNextStartedActivity();
		// Fails first if the last started activity is of another type, so a wrong screen is caught
		// before it is built.
		assertEquals(type.getName(), i.getComponent().getClassName());
		return track(Robolectric.buildActivity(type, i)).setup().get();
	}

	static void click(Activity a, String label) {
		ArrayList<View> found = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		// findViewsWithText matches text containing the label, ignoring case, and the first match
		// is clicked; with no match get(0) throws IndexOutOfBoundsException.
		found.get(0).performClick();
	}

	/** Every text the view shows, one a line. */
	static String shown(View v) {
		StringBuilder b = new StringBuilder();
		if (v instanceof TextView) {
			// Buttons and edit texts are TextViews, so their text counts too; leaf views that show
			// no text add nothing.
			b.append(((TextView) v).getText()).append('\n');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				b.append(shown(((ViewGroup) v).getChildAt(i)));
			}
		}
		return b.toString();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
