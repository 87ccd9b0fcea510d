/*
 * Shows a non-cancelable, indeterminate progress dialog whose content is swapped for a circle
 * progress layout with one line of message text.
 */
package com.oblemex.taximailinh.extend;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.TextView;

import com.oblemex.taximailinh.R;

public class CircleProgressDialog extends ProgressDialog {

    private String message;

    public CircleProgressDialog(Context context, String msgString) {
        super(context);
        message = msgString;
    }

    public CircleProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void show() {
        setCancelable(false);
        setIndeterminate(true);
        super.show();
        // The custom layout is set after super.show(), so it replaces the content ProgressDialog
        // builds while showing; progressBarMsg can only be found after this call.
        setContentView(R.layout.progressbar_circle_layout);
        TextView progressBarMsg = (TextView) findViewById(R.id.progressBarMsg);
        progressBarMsg.setText(message);
    }

}
