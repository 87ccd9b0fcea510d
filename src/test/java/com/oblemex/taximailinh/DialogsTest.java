/*
 * Covers the date-time picker dialog and the location-off prompt on the map screen. The picker
 * test drives the dialog's pickers, checks that the future button's label follows them at once,
 * and that either button hands its date to the listener and sets isFuture or isNow. The second
 * test turns off both location providers and follows the prompt to the system location settings.
 */
package com.oblemex.taximailinh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.oblemex.taximailinh.activity.MainActivity;
import com.oblemex.taximailinh.extend.DateTimePickerFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/** The date-time picker, and the app's dialogs and messages. */
public class DialogsTest extends ScreenSupport {

	/**
	 * Shows a picker that appends every chosen date to got; executePendingTransactions makes the
	 * show take effect now, so getDialog() already has a dialog to search.
	 */
	private static DateTimePickerFragment picker(Activity host, Date start, List<Date> got) {
		DateTimePickerFragment f = new DateTimePickerFragment();
		f.setDialogFragmentListener(got::add);
		f.setDateTime(start);
		f.show(host.getFragmentManager(), "picker");
		host.getFragmentManager().executePendingTransactions();
		return f;
	}

	@Test
	public void pickerHandsTheShownTimeToTheListener() {
		Activity host = track(Robolectric.buildActivity(Activity.class)).setup().get();
		List<Date> got = new ArrayList<Date>();
		DateTimePickerFragment f = picker(host, new GregorianCalendar(2030, 0, 15, 8, 30).getTime(), got);
		Dialog d = f.getDialog();
		TextView future = (TextView) d.findViewById(R.id.btn_datetime_future);
		assertEquals("15/01/30 08:30", future.getText().toString());
		((DatePicker) d.findViewById(R.id.datePicker)).updateDate(2030, 1, 20);
		assertEquals("20/02/30 08:30", future.getText().toString());
		((TimePicker) d.findViewById(R.id.timePicker)).setHour(17);
		assertEquals("20/02/30 17:30", future.getText().toString());
		future.performClick();
		assertEquals(new GregorianCalendar(2030, 1, 20, 17, 30).getTime(), got.get(0));
		assertTrue(f.isFuture());
		assertFalse(f.isNow());

		// With no start date the picker opens on now; the same got list is shared, so this answer
		// lands as its second element.
		DateTimePickerFragment now = picker(host, null, got);
		TextView btnNow = (TextView) now.getDialog().findViewById(R.id.btn_datetime_now);
		assertEquals("Now", btnNow.getText().toString());
		btnNow.performClick();
		assertEquals(now.getDateTime(), got.get(1));
		assertTrue(now.isNow());
		assertFalse(now.isFuture());
	}

	@Test
	public void withLocationOffTheMapOffersTheLocationSettings() {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Both providers must be off for the prompt; MainActivity then shows it as a
		// DialogFragment tagged "DlgTag".
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		MainActivity a = startMain(driverInTaxi("1311"));
		waitFor("location dialog", () -> a.getFragmentManager().findFragmentByTag("DlgTag") != null);
		AlertDialog d = (AlertDialog) ((DialogFragment) a.getFragmentManager().findFragmentByTag("DlgTag")).getDialog();
		assertEquals(a.getString(R.string.location_not_enabled), shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets work posted by the button click run before the started
		// intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
	}
}
