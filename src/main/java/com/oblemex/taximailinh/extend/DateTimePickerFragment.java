/*
 * Dialog fragment that lets the user pick a date and time and hands it back through
 * IDialogFragmentListener. onCreateDialog seeds the cached year, month, day, hour and minute from
 * the preset Date or from the current time. Each change in either picker rebuilds mDateTime
 * through setDateTime() and relabels the future button. Either button sets its flag, passes
 * mDateTime to the listener and dismisses the dialog. The listener must be set before a button is
 * tapped.
 */
package com.oblemex.taximailinh.extend;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.oblemex.taximailinh.R;
import com.oblemex.taximailinh.utils.CommonUtils;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateTimePickerFragment extends DialogFragment {

	/**
	 * Cached picker values; month is zero-based as in Calendar, and hour is 0 to 23.
	 */
	private int year, hour, min, month, day;
	private Date mDateTime;
	private Button btnNow, btnFutureTime;
	/**
	 * Once set by a button, these flags stay true; nothing in this class clears them.
	 */
	private boolean isNow = false, isFuture = false;
	IDialogFragmentListener dialogFragmentListener;

	public void setDialogFragmentListener(IDialogFragmentListener listener) {
		dialogFragmentListener = listener;
	}

	public boolean isNow() {
		return isNow;
	}

	public boolean isFuture() {
		return isFuture;
	}

	public Date getDateTime() {
		return mDateTime;
	}

	/**
	 * Preloads the value the pickers start from when the dialog is built.
	 */
	public void setDateTime(Date datetime) {
		mDateTime = datetime;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Calendar calendar = Calendar.getInstance();
		// With no preset value, the current time is stored so the future button has a label and
		// the listener gets a value even if nothing is changed.
		if (mDateTime != null) {
			calendar.setTime(mDateTime);
		} else {
			mDateTime = calendar.getTime();
		}
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		min = calendar.get(Calendar.MINUTE);

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.dialog_datetimepicker, null);
		btnNow = (Button) dialogView.findViewById(R.id.btn_datetime_now);
		btnFutureTime = (Button) dialogView.findViewById(R.id.btn_datetime_future);

		btnNow.setText(getResources().getString(R.string.now));
		btnFutureTime.setText(CommonUtils.formatDateTime2StringShort(mDateTime));

		DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.datePicker);
		TimePicker timePicker = (TimePicker) dialogView.findViewById(R.id.timePicker);
		// The 24-hour view makes the picker's hour match HOUR_OF_DAY directly.
		timePicker.setIs24HourView(true);
		datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year, int month, int day) {
				// The callback parameters shadow the fields, so the outer instance is named
				// explicitly.
				DateTimePickerFragment.this.year = year;
				DateTimePickerFragment.this.month = month;
				DateTimePickerFragment.this.day = day;
				setDateTime();
			}
		});
		// Hide the year and month spinners of the date picker through reflection
		try {
			// If neither field name exists, the loop changes nothing, and any reflection failure
			// is ignored below, leaving both spinners visible.
			Field f[] = datePicker.getClass().getDeclaredFields();
			for (Field field : f) {
				if (field.getName().equals("mYearPicker") || field.getName().equals("mMonthPicker")) {
					field.setAccessible(true);
					Object yearPicker = field.get(datePicker);
					((View) yearPicker).setVisibility(View.INVISIBLE);
				}
			}
		} catch (Exception e) {
		}
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(min);
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourArg, int minArg) {
				hour = hourArg;
				min = minArg;
				setDateTime();
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(dialogView).setTitle(getActivity().getResources().getString(R.string.chooseDateTime));
		final Dialog dlg = builder.create();
		btnNow.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				isNow = true;
				// Sends the same mDateTime as the other button; only the isNow flag tells the two
				// choices apart.
				dialogFragmentListener.onChooseDateTime(mDateTime);
				dlg.dismiss();
			}
		});

		btnFutureTime.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				isFuture = true;
				dialogFragmentListener.onChooseDateTime(mDateTime);
				dlg.dismiss();
			}
		});

		return dlg;
	}

	public void setDateTime() {
		// Builds the time in the default time zone with seconds set to zero; for example, hour 14
		// and min 5 give 14:05:00 on the picked day.
		GregorianCalendar gregorianCal = new GregorianCalendar(year, month, day, hour, min);
		mDateTime = gregorianCal.getTime();
		btnFutureTime.setText(CommonUtils.formatDateTime2StringShort(mDateTime));
	}

}
