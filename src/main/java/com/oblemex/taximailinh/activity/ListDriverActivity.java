/*
 * Lists the taxis a caller passes as a parcelable list under Constants.TAXI_RESULT, one row per
 * taxi with plate, mobile number and distance. TaxiResultAdapter builds each row and stores the
 * mobile number as the call button's tag, and callDriver reads that tag back to place the call. A
 * missing extra becomes an empty list, and tapping a row itself does nothing.
 */
package com.oblemex.taximailinh.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblemex.taximailinh.R;
import com.oblemex.taximailinh.model.TaxiResult;
import com.oblemex.taximailinh.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class ListDriverActivity extends Activity {
	private ListView lvwDriver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_driver);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(false);

		List<TaxiResult> lstTaxiResult = getIntent()
				.getParcelableArrayListExtra(Constants.TAXI_RESULT);
		// The extra is null when the caller sent no list; an empty list takes its place so the
		// adapter shows no rows.
		lstTaxiResult = lstTaxiResult == null ? new ArrayList<TaxiResult>()
				: lstTaxiResult;
		ListAdapter taxiResultAdapter = new TaxiResultAdapter(this,
				lstTaxiResult);
		lvwDriver = (ListView) findViewById(R.id.lvw_driver);
		lvwDriver.setAdapter(taxiResultAdapter);

		// Handler list onItemselect event
		lvwDriver.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Make a phone call to a driver
	 */
	public void callDriver(View view) {
		// The number is the tag that getView puts on the row's call button; a view without a tag
		// would dial "tel:null".
		String mobileNumber = (String) view.getTag();
		Intent callIntent = new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:" + mobileNumber));
		startActivity(callIntent);
	}

	// Custom ListAdapter
	private class TaxiResultAdapter extends ArrayAdapter<TaxiResult> {
		private List<TaxiResult> lstTaxiResult;

		public TaxiResultAdapter(Context context, List<TaxiResult> objects) {
			super(context, -1, objects);
			lstTaxiResult = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call, and convertView is ignored.
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(R.layout.activity_list_driver_item,
					parent, false);

			// Bind data
			if (lstTaxiResult != null) {
				// lstTaxiResult is the list handed to the superclass, so position indexes it
				// directly.
				TaxiResult taxiResult = lstTaxiResult.get(position);
				TextView tvPlateLicense = (TextView) rowView
						.findViewById(R.id.plate_license);
				TextView tvPhone = (TextView) rowView
						.findViewById(R.id.driver_phone);
				TextView tvDistance = (TextView) rowView
						.findViewById(R.id.driver_distance);
				ImageButton ibtCallDriver = (ImageButton) rowView
						.findViewById(R.id.ibt_call_driver);

				tvPlateLicense.setText(taxiResult.getLicensePlace());
				tvPhone.setText(taxiResult.getMobileNumber());
				tvDistance.setText(taxiResult.getDistance());

				// A row without a number keeps the button's space but hides it (INVISIBLE, not
				// GONE), so no untagged call button is shown.
				if (!TextUtils.isEmpty(taxiResult.getMobileNumber())) {
					ibtCallDriver.setImageResource(R.drawable.phone_16);
					ibtCallDriver.setTag(taxiResult.getMobileNumber());
				} else {
					ibtCallDriver.setVisibility(View.INVISIBLE);
				}
			}
			return rowView;
		}
	}
}
