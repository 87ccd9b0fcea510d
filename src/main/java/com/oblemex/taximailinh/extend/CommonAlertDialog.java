/*
 * Dialog fragment whose title and message are stored through setters before it is shown and read
 * only when the dialog is built.
 */
package com.oblemex.taximailinh.extend;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.oblemex.taximailinh.R;

/**
 * Alert with an optional title, a message and an OK button, shown by CommonUtils.showAlertDialog
 * and showLoading.
 */
public class CommonAlertDialog extends DialogFragment {
	private String mTitle;
	private String mMessage;

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public void setmMessage(String mMessage) {
		this.mMessage = mMessage;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// With a null title the builder gets none, so the alert shows only the message and OK.
		if (mTitle != null) {
			builder.setTitle(mTitle);
		}
		builder.setMessage(mMessage);
		// A null listener just closes the dialog.
		builder.setPositiveButton(R.string.ok, null);
		return builder.create();
	}
}
