/*
 * Shows a guest address passed in by the launching Intent and, on a button press, sends that
 * address with its coordinates through ClientCommand before opening MainActivity. onCreate fills
 * the three fields from the Intent extras, and gotoMainActivity later sends whatever onCreate
 * stored, even when the address is empty.
 */
package com.oblemex.driver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.oblemex.taximailinh.activity.MainActivity;
import com.oblemex.taximailinh.utils.ClientCommand;
import com.oblemex.taximailinh.utils.CommonUtils;

public class GuestPositionActivity extends Activity {

	private TextView txtGuestPosition;
	private String address;
	private double longtitude;
	private double latitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guest_position);

		this.txtGuestPosition = (TextView) findViewById(R.id.txt_guest_position);

		Intent i = getIntent();

		this.address = i.getStringExtra("address");
		// Missing coordinate extras default to 0, so an Intent without them sends 0 and 0.
		this.longtitude = i.getDoubleExtra("longtitude", 0);
		this.latitude = i.getDoubleExtra("latitude", 0);

		if (!CommonUtils.isEmpty(address)) {
			this.txtGuestPosition.setText(address);
		} else {
			this.txtGuestPosition.setText("Waiting for location ...");
		}

	}

	public void gotoMainActivity(View v) {

		// The position is posted whether or not an address exists; only the toast below depends on
		// it.
		ClientCommand.postGuestPosition(address, longtitude, latitude);

		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	
		// Give some info to driver app.
		if (CommonUtils.isEmpty(this.address)) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.msg_thanks_post_guest_not_success),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.msg_thanks_post_guest),
					Toast.LENGTH_SHORT).show();
		}

	}
}
