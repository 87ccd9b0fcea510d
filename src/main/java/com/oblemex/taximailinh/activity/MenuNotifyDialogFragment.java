/*
 * Offers the driver a list of report kinds and sends the chosen one to the service. setLstNotify
 * has to be called before the dialog is shown, because onCreateDialog hands that array straight to
 * the builder. A tap starts a NotificationFromDriverTask with the driver id from Env and the
 * position read from the hosting activity's intent. The reply is shown as a toast on that
 * activity.
 */
package com.oblemex.taximailinh.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.oblemex.taximailinh.R;
import com.oblemex.taximailinh.service.INotificationFromDriverEventListener;
import com.oblemex.taximailinh.service.NotificationFromDriverTask;
import com.oblemex.taximailinh.utils.CommonUtils;
import com.oblemex.taximailinh.utils.Constants;
import com.oblemex.taximailinh.utils.Env;

/**
 * List of the reports a driver can send (traffic jam, rain). Item i is sent as type i + 1 with
 * the position MainActivity.showMenuNotify put on its own launching intent.
 */
public class MenuNotifyDialogFragment extends DialogFragment {
	private String[] lstNotify;

	public void setLstNotify(String[] lstNotify) {
		this.lstNotify = lstNotify;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setItems(lstNotify, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog is gone when the reply arrives, so the reply goes to this activity.
				final Activity activity = getActivity();
				Intent intent = activity.getIntent();
				NotificationFromDriverTask task = new NotificationFromDriverTask(
						new INotificationFromDriverEventListener() {
							@Override
							public void pushNotificationFromDriver(String result) {
								// A status of 0 in the JSON reply counts as sent; any other reply
								// is shown in the failure toast exactly as it came.
								if (CommonUtils.getValueInt(CommonUtils.convertJson2Map(result), "status") == 0) {
									CommonUtils.showToast(activity, activity.getString(R.string.sent_success));
								} else {
									CommonUtils.showToast(activity, activity.getString(R.string.sent_failed, result));
								}
							}
						}, Constants.WS_Notification_From_Driver, which + 1, Env.getUser().getDriverId(),
						intent.getDoubleExtra("longtitude", 0), intent.getDoubleExtra("latitude", 0));
				task.execute();
			}
		});
		return builder.create();
	}
}
