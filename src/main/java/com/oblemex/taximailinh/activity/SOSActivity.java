/*
 * Builds its screen in code: a padded column with the position being reported and a status line
 * that reads sending until the reply arrives. onCreate reads the coordinates from the intent,
 * shows them and starts an SOSNotificationTask with the driver id from Env. The task calls
 * pushSOSNotification with the reply, which replaces the status text.
 */
package com.oblemex.taximailinh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblemex.taximailinh.R;
import com.oblemex.taximailinh.service.ISOSNotificationEventListener;
import com.oblemex.taximailinh.service.SOSNotificationTask;
import com.oblemex.taximailinh.utils.CommonUtils;
import com.oblemex.taximailinh.utils.Constants;
import com.oblemex.taximailinh.utils.Env;

/**
 * Sends an SOS with the driver's position as soon as it opens, then shows whether it went
 * through. The position comes from MainActivity.gotoSOSActivity, 0 when it had no fix.
 */
public class SOSActivity extends Activity implements ISOSNotificationEventListener {
	/**
	 * Kept as a field so pushSOSNotification can update it after onCreate has returned.
	 */
	private TextView tvStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// Each extra defaults to 0 if the intent lacks it.
		double latitude = intent.getDoubleExtra("latitude", 0);
		double longtitude = intent.getDoubleExtra("longtitude", 0);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		int padding = CommonUtils.dpToPx(16, getResources());
		layout.setPadding(padding, padding, padding, padding);

		TextView tvPosition = new TextView(this);
		tvPosition.setText(getString(R.string.sos_position, latitude, longtitude));
		layout.addView(tvPosition);

		// Set before the task starts below, so the reply never finds tvStatus null.
		tvStatus = new TextView(this);
		tvStatus.setText(R.string.sending);
		layout.addView(tvStatus);

		setContentView(layout);

		// Longitude goes before latitude here.
		SOSNotificationTask task = new SOSNotificationTask(this, Constants.WS_SOS_Notification,
				Env.getUser().getDriverId(), longtitude, latitude);
		task.execute();
	}

	@Override
	public void pushSOSNotification(String result) {
		// The service answers {"status":0} when it took the SOS; any other reply is shown as it is.
		if (CommonUtils.getValueInt(CommonUtils.convertJson2Map(result), "status") == 0) {
			tvStatus.setText(R.string.sent_success);
		} else {
			tvStatus.setText(getString(R.string.sent_failed, result));
		}
	}
}
