/*
 * Lists a fixed table of 35 centers, each a name and a number, and dials a center's number when
 * the phone icon on its row is tapped. onCreate builds the table and hands it to the inner
 * CenterAdapter, which inflates one row per position. The action bar's up arrow leads back to the
 * parent activity.
 */
package com.oblemex.taximailinh.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblemex.taximailinh.R;

public class ListCenterActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_center);
		// Up arrow on and app icon hidden; onOptionsItemSelected handles the resulting home item.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(false);

		//Create the list with data
		String[][] arrCenter = new String[][] {
				{"HÀ TĨNH","0100000001"},
				{"HÀ NAM","0100000002"},
				{"HẠ LONG","0100000003"},
				{"NGHỆ AN","0100000004"},
				{"NAM ĐỊNH","0100000005"},
				{"PHÚ THỌ","0100000006"},
				{"THANH HÓA","0100000007"},
				{"THÁI BÌNH","0100000008"},
				{"BẮC GIANG","0100000009"},
				{"ĐÀ NẴNG","0100000010"},
				{"QUẢNG NGÃI","0100000011"},
				{"NHA TRANG","0100000012"},
				{"DAKNONG","0100000013"},
				{"QUẢNG BÌNH","0100000014"},
				{"TAM KỲ","0100000015"},
				{"ĐÀ LẠT","0100000016"},
				{"GIA LAI","0100000017"},
				{"HUẾ","0100000018"},
				{"HỘI AN","0100000019"},
				{"DAKLAK","0100000020"},
				{"BÌNH ĐỊNH","0100000021"},
				{"HỒ CHÍ MINH","0100000022"},
				{"ĐỒNG NAI","0100000023"},
				{"VŨNG TÀU","0100000024"},
				{"LONG AN","0100000025"},
				{"KIÊN GIANG","0100000026"},
				{"BÌNH DƯƠNG","0100000027"},
				{"TÂY NINH","0100000028"},
				{"AN GIANG","0100000029"},
				{"PHÚ QUỐC","0100000030"},
				{"BÌNH PHƯỚC","0100000031"},
				{"CẦN THƠ","0100000032"},
				{"SÓC TRĂNG","0100000033"},
				{"CÀ MAU","0100000034"},
				{"HÀ NỘI","0100000035"}};

		//Create adapter and bind data into list
		ListView lvCenter = (ListView)findViewById(R.id.lvw_center);
		ListAdapter centerAdapter = new CenterAdapter(this, arrCenter);
		lvCenter.setAdapter(centerAdapter);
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

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Moves to the parent activity declared for this one within the same task, finishing
			// this screen.
			NavUtils.navigateUpFromSameTask(this);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	//Custom ListAdapter
	private class CenterAdapter extends ArrayAdapter<String[]> {
		private String[][] arrCenter;

		public CenterAdapter(Context context, String[][] objects) {
			// The -1 layout id is never used for inflation because getView is overridden. The
			// array is also kept here so the click listener can read rows directly.
			super(context, -1, objects);
			arrCenter = objects;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused.
			View rowView = getLayoutInflater().inflate(R.layout.activity_list_center_item, parent, false);

			//Bind data
			if (arrCenter != null) {
				TextView tvCenterName = (TextView) rowView.findViewById(R.id.tv_center_name);
				TextView tvCenterPhone = (TextView) rowView.findViewById(R.id.tv_center_phone);
				ImageView imvIcon = (ImageView) rowView.findViewById(R.id.imv_center_icon);
				ImageView imvPhone = (ImageView) rowView.findViewById(R.id.imv_phone);

				tvCenterName.setText(arrCenter[position][0]);
				tvCenterPhone.setText(arrCenter[position][1]);
				imvIcon.setImageResource(R.drawable.logo_72_radius);

				imvPhone.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// position is final and captured by the listener, so each row dials its
						// own row's number.
						String phoneNo = arrCenter[position][1];
						// A blank or missing number does nothing; otherwise the trimmed value is
						// dialed directly with ACTION_CALL, which needs the call-phone permission.
						if (phoneNo != null && phoneNo.trim().length()>0) {
							Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +phoneNo.trim()));
							startActivity(callIntent);
						}
					}
				});
			}
			return rowView;
		}

		/**
		 * Empty; rows react only through the phone icon's listener.
		 */
		public void onItemClick(int position) {
		}
	}
}
