/*
 * Builds a two-button alert: the positive button opens the system location settings screen, and
 * the negative one only closes the dialog.
 */
package com.oblemex.taximailinh.extend;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.oblemex.taximailinh.R;

/**
 * Tells the driver that location is off and offers the system location settings. Shown by
 * CommonUtils.checkLocationService.
 */
public class LocationDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(R.string.location_not_enabled);
		builder.setPositiveButton(R.string.location_settings, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Started from the fragment, so the settings screen opens over the current
				// activity; the dialog itself closes on the tap.
				startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		});
		builder.setNegativeButton(R.string.cancel, null);
		return builder.create();
	}
}
