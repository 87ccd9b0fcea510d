/*
 * Shows the trip history for the user held in Env as a list. onCreate opens a progress dialog and
 * starts an AccountTask for the trip-history request, passing this activity as its listener.
 * onTripHistoryResult then parses the JSON, pads the list, binds it through HistoryAdapter, wires
 * row clicks to HistoryTrackingActivity and closes the dialog. The other listener callbacks do
 * nothing except log the detail result.
 */
package com.oblemex.taximailinh.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblemex.taximailinh.R;
import com.oblemex.taximailinh.model.LoginRegisterResult;
import com.oblemex.taximailinh.service.AccountTask;
import com.oblemex.taximailinh.service.IAccountEventListener;
import com.oblemex.taximailinh.utils.CommonUtils;
import com.oblemex.taximailinh.utils.Constants;
import com.oblemex.taximailinh.utils.Env;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryActivity extends Activity  implements IAccountEventListener {
    private ListView lvwHistory;
    /**
     * Shown in onCreate without a cancel option and dismissed only in onTripHistoryResult, so the
     * screen stays blocked until that callback arrives.
     */
    ProgressDialog progress;
    /**
     * Minimum number of rows the list is padded to; a result of 3 trips gets 7 empty rows.
     */
    private int MIN_LIST_SIZE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_history);

        // Shows the Up arrow that onOptionsItemSelected handles and hides the app icon.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(false);

        progress = ProgressDialog.show(this, getResources().getString(R.string.title_dialog_waiting),
                getResources().getString(R.string.content_dialog_waiting), true);

        // Env.getUser() supplies the account, and WS_GetTripHistory selects the request; the task
        // is given this activity as its listener.
        AccountTask accountTask = new AccountTask(this, Env.getUser(), Constants.WS_GetTripHistory);
        accountTask.execute();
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
     * Login, register, reset and verify results are not used on this screen, so these callbacks
     * are left empty.
     */
    @Override
    public void onLoginResult(LoginRegisterResult result) {
    }

    @Override
    public void onRegisterResult(LoginRegisterResult result) {
    }

    @Override
    public void onPasswordResetResult(String result) {
    }

    @Override
    public void onVerifyResult(String result) {
    }

    @Override
    public void onTripHistoryResult(String result) {
        // The adapter and the click handler both treat every element as a Map of trip fields, and
        // the list must accept add() for the padding below.
        final List lstResult = CommonUtils.convertJson2List(result);

        // Pad with empty rows so the list always shows at least MIN_LIST_SIZE items
        if (lstResult.size() < MIN_LIST_SIZE) {
            int addMore = MIN_LIST_SIZE - lstResult.size();
            for (int i = 0; i < addMore; i++) {
                lstResult.add(new HashMap());
            }
        }
        // The list view is looked up and bound here, after the data has arrived, rather than in
        // onCreate.
        lvwHistory = (ListView) findViewById(R.id.lvw_history);
        ListAdapter adapter = new HistoryAdapter(this, lstResult);
        lvwHistory.setAdapter(adapter);
        lvwHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // lstResult is the same list the adapter shows, so the position maps straight to
                // the clicked row.
                Map mapInfo = (Map) lstResult.get(position);

                int deviceId = CommonUtils.getValueInt(mapInfo, "deviceId");
                String beginTime = CommonUtils.getValueString(mapInfo, "beginTime");
                String endTime = CommonUtils.getValueString(mapInfo, "endTime");

                // Padding rows have no deviceId or times, so clicking them does nothing.
                if (deviceId > 0 && !CommonUtils.equals(beginTime, "") && !CommonUtils.equals(endTime, "")) {
                    // Hands the trip's device id and time window to HistoryTrackingActivity as
                    // intent extras.
                    Intent intent = new Intent(HistoryActivity.this, HistoryTrackingActivity.class);
                    intent.putExtra("beginTime", beginTime);
                    intent.putExtra("endTime", endTime);
                    intent.putExtra("deviceId", deviceId);
                    startActivity(intent);
                }
            }
        });

        if (progress != null) {
            progress.dismiss();
        }
    }

    @Override
    public void onTripHistoryDetail(String result) {
        // Detail results are only written to the log under the tag Result.
        Log.i("Result", result);
    }

    /**
     * Builds each row from one trip Map. The -1 resource passed to the superclass is never used,
     * because getView inflates its own row layout.
     */
    private class HistoryAdapter extends ArrayAdapter<List> {
        private List lstInfo;

        public HistoryAdapter(Context context, List objects) {
            super(context, -1, objects);
            this.lstInfo = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.activity_history_item, parent, false);
            if (lstInfo != null) {
                Map mapObj = (Map) lstInfo.get(position);
                TextView tvBeginTime = (TextView) rowView.findViewById(R.id.tv_begin_time);
                TextView tvEndTime = (TextView) rowView.findViewById(R.id.tv_end_time);

                TextView tvStartAddr = (TextView) rowView.findViewById(R.id.tv_start_addr);
                TextView tvEndAddr = (TextView) rowView.findViewById(R.id.tv_end_addr);

                TextView tvTripStatus = (TextView) rowView.findViewById(R.id.tv_trip_status);

                // The end time is written only when it is non-empty; otherwise the view keeps its
                // layout text.
                String endTime = CommonUtils.getValueString(mapObj, "endTime");
                if (!CommonUtils.isEmpty(endTime)) {
                    tvEndTime.setText(endTime);
                }
                tvBeginTime.setText(CommonUtils.getValueString(mapObj, "beginTime"));
                tvStartAddr.setText(CommonUtils.getValueString(mapObj, "startAddress"));
                tvEndAddr.setText(CommonUtils.getValueString(mapObj, "endAddress"));
                int tripStatus = CommonUtils.getValueInt(mapObj, "status");
                // Canceled trips get a red status label and every other status gets dark green;
                // the label text comes from CommonUtils.getStripStatus.
                if (tripStatus == Env.TRIP_STATUS_CANCELED) {
                    tvTripStatus.setTextColor(getResources().getColor(R.color.red));
                } else {
                    tvTripStatus.setTextColor(getResources().getColor(R.color.darkgreen));
                }
                tvTripStatus.setText(CommonUtils.getStripStatus(HistoryActivity.this, tripStatus));

                ImageView imvStartAddr = (ImageView) rowView.findViewById(R.id.imv_start_addr);
                ImageView imvEndAddr = (ImageView) rowView.findViewById(R.id.imv_end_addr);

                // Hides the pin icon next to an empty address; INVISIBLE keeps the icon's space,
                // so the row columns stay aligned.
                if ("".equals(CommonUtils.getValueString(mapObj, "startAddress"))) {
                    imvStartAddr.setVisibility(View.INVISIBLE);
                }
                if ("".equals(CommonUtils.getValueString(mapObj, "endAddress"))) {
                    imvEndAddr.setVisibility(View.INVISIBLE);
                }
            }
            return rowView;
        }
    }
}
