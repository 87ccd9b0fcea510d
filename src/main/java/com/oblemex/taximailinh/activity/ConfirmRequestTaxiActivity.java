/*
 * Builds a confirmation screen for a taxi request. onCreate binds the pickup-status, route,
 * car-type, driver-info and action views from the layout. It then marks the first pickup status
 * and the car type chosen earlier by giving those buttons a dark green fill and white text. The
 * car type arrives as an int extra in the launching intent, and both action handlers leave by
 * starting MainActivity.
 */
package com.oblemex.taximailinh.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.oblemex.taximailinh.R;
import com.oblemex.taximailinh.utils.Constants;

public class ConfirmRequestTaxiActivity extends Activity {

    /**
     * Four buttons form a status strip; onCreate highlights only the new status, and nothing in
     * this class changes the highlight later.
     */
    private Button btnPickupStatusNew;
    private Button btnPickupStatusWaiting;
    private Button btnPickupStatusGoing;
    private Button btnPickupStatusDone;

    private TextView tvvPickupFrom;
    private TextView tvvPickupTo;

    /**
     * Only one of these three is highlighted, picked in onCreate by the car-type extra.
     */
    private Button btnCarTypeAny;
    private Button btnCarType4Seat;
    private Button btnCarType7Seat;

    private TextView tvvCarNumber;
    private TextView tvvCarNo;
    private TextView tvvDriverName;
    private TextView tvvDriverPhoneNo;
    private TextView tvvDriverRate;

    private Button btnCancelRequest;
    private Button btnDoneRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be set before any findViewById call, otherwise every lookup below
        // returns null and the later setBackgroundColor calls would fail.
        setContentView(R.layout.activity_confirm_request_taxi);
        btnPickupStatusNew = (Button) findViewById(R.id.button_pickup_status_new);
        btnPickupStatusWaiting = (Button) findViewById(R.id.button_pickup_status_waiting);
        btnPickupStatusGoing = (Button) findViewById(R.id.button_pickup_status_going);
        btnPickupStatusDone = (Button) findViewById(R.id.button_pickup_status_done);

        btnPickupStatusNew.setBackgroundColor(getResources().getColor(R.color.darkgreen));
        btnPickupStatusNew.setTextColor(getResources().getColor(R.color.white));

        tvvPickupFrom = (TextView) findViewById(R.id.tv_pickup_info_from);
        tvvPickupTo = (TextView) findViewById(R.id.tv_pickup_info_to);

        btnCarTypeAny = (Button) findViewById(R.id.button_car_type_any2);
        btnCarType4Seat = (Button) findViewById(R.id.button_car_type_4seat2);
        btnCarType7Seat = (Button) findViewById(R.id.button_car_type_7seat2);

        tvvCarNumber = (TextView) findViewById(R.id.tv_pickup_info_car_number);
        tvvCarNo = (TextView) findViewById(R.id.tv_pickup_info_car_no);
        tvvDriverName = (TextView) findViewById(R.id.tv_pickup_info_driver_name);
        tvvDriverPhoneNo = (TextView) findViewById(R.id.tv_pickup_info_driver_phoneno);
        tvvDriverRate = (TextView) findViewById(R.id.tv_pickup_info_driver_rate);

        btnCancelRequest = (Button) findViewById(R.id.button_cancel_request);
        btnDoneRequest = (Button) findViewById(R.id.button_done_request);


        Intent intent = getIntent();
        Resources resources = getResources();
        // A missing extra falls back to CAR_TYPE_ANY, so a plain launch highlights the Any button;
        // an intent carrying CAR_TYPE_4SEAT highlights only the 4-seat button.
        int carType = intent.getIntExtra(Constants.CAR_TYPE, Constants.CAR_TYPE_ANY);

        if (Constants.CAR_TYPE_ANY == carType) {
            btnCarTypeAny.setBackgroundColor(resources.getColor(R.color.darkgreen));
            btnCarTypeAny.setTextColor(resources.getColor(R.color.white));
        } else if (Constants.CAR_TYPE_4SEAT == carType) {
            btnCarType4Seat.setBackgroundColor(resources.getColor(R.color.darkgreen));
            btnCarType4Seat.setTextColor(resources.getColor(R.color.white));
        } else if (Constants.CAR_TYPE_7SEAT == carType) {
            btnCarType7Seat.setBackgroundColor(resources.getColor(R.color.darkgreen));
            btnCarType7Seat.setTextColor(resources.getColor(R.color.white));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Returns true once Up is handled; any other item goes to the superclass, and its answer is
     * returned unchanged.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // This ID represents the Home or Up button. Use NavUtils to
                // navigate up one level in the application structure.
                NavUtils.navigateUpFromSameTask(this);
                res = true;
                break;
            default:
                res = super.onOptionsItemSelected(item);
                break;
        }
        return res;
    }

    /**
     * Takes a View, the form a layout onClick attribute needs; it starts MainActivity, and this
     * method itself does not call finish().
     */
    public void cancelRequest(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        return;
    }

    /**
     * Behaves exactly like cancelRequest: it starts MainActivity and does nothing else, so the two
     * buttons differ only in the layout.
     */
    public void doneRequest(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        return;
    }

}
