/*
 * Binds a list of Trip objects to rows of activity_list_trip_waiting for a list view. Each row
 * shows the rider's name and phone, the pickup address and the destination address.
 */
package com.oblemex.taximailinh.service;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.oblemex.taximailinh.R;
import com.oblemex.taximailinh.model.Trip;

import java.util.List;

public class TripAdapter extends ArrayAdapter<Trip> {
    private List<Trip> lstTrip;
    Context context;

    public TripAdapter(Activity context, List<Trip> lstTrip) {
        super(context, R.layout.activity_list_trip_waiting, lstTrip);
        this.lstTrip = lstTrip;
        this.context = context;
    }

    @Override
    public long getItemId(int position) {

        // Trip ids must be decimal strings within long range. For example, Long.parseLong turns
        // "42" into 42, and it throws NumberFormatException for null or non-numeric ids.
        return  Long.parseLong(lstTrip.get(position).getTripId());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, and convertView is not reused.
        View view = inflater.inflate(R.layout.activity_list_trip_waiting, null, true);

        if (lstTrip != null) {
            TextView txtGuest = (TextView) view.findViewById(R.id.txt_guest_info);
            TextView txtAddFrom = (TextView) view.findViewById(R.id.txt_addFrom);
            TextView txtAddTo = (TextView) view.findViewById(R.id.txt_addTo);
            // Each trip must have a non-null current rider. The first line joins riderName and
            // phoneNumber with a space, a hyphen and a space between them.
            txtGuest.setText(lstTrip.get(position).getCurrentRider().getRiderName() + " - " +
                    lstTrip.get(position).getCurrentRider().getPhoneNumber());
            txtAddFrom.setText(lstTrip.get(position).getCurrentRider().getBeginAddr());
            txtAddTo.setText(lstTrip.get(position).getCurrentRider().getEndAddr());
        }
        return view;
    }
}
