/*
 * Shows the pickup address handed in by the launching intent. When the driver confirms, it sends
 * that address and its coordinates through ClientCommand.driverPickUpGuest and then starts
 * MainActivity.
 */
package com.oblemex.taximailinh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblemex.taximailinh.R;
import com.oblemex.taximailinh.utils.ClientCommand;
import com.oblemex.taximailinh.utils.CommonUtils;

public class DriverPickUpGuestActivity extends Activity {

    private TextView txtGuestPosition;

    private String address;
    private double  longtitude;
    private double  latitude;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_driver_pick_up_guest);
        txtGuestPosition = (TextView) findViewById(R.id.txt_pickUp_guest_position);

        Intent  intent = getIntent();

        address     = intent.getStringExtra("address");
        // Both coordinates default to 0 when the extras are absent; the key keeps the spelling
        // longtitude, so the sender must use the same key.
        longtitude  = intent.getDoubleExtra("longtitude", 0);
        latitude    = intent.getDoubleExtra("latitude", 0);

        // An address that CommonUtils.isEmpty rejects shows the waiting text instead.
        if(!CommonUtils.isEmpty(address)){
            txtGuestPosition.setText(address);
        }else{
            txtGuestPosition.setText("Waiting for location ...");
        }
	}

    public void gotoMainActivity(View v) {
        ClientCommand.driverPickUpGuest(address,longtitude,latitude);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        return;
    }
}
