/*
 * Requests the notifications from drivers for a latitude and longitude through WSUtils in the
 * background. The response string is handed to an IPositionNotificationFromDriverEventListener on
 * the main thread.
 */
package com.oblemex.taximailinh.service;

import android.os.AsyncTask;

import com.oblemex.taximailinh.utils.Constants;
import com.oblemex.taximailinh.utils.WSUtils;

public class PositionNotificationFromDriverTask extends AsyncTask<String, String, String> {
    String result;
    private IPositionNotificationFromDriverEventListener listener;
    private double latitude;
    private double longtitude;
    private String services;

    public PositionNotificationFromDriverTask(IPositionNotificationFromDriverEventListener listener,
                                              String services, double latitude, double longtitude){
        this.latitude=latitude;
        this.longtitude=longtitude;
        this.listener=listener;
        this.services=services;

    }
    @Override
    protected String doInBackground(String... strings) {
        // The request runs only when services equals WS_List_Notification_From_Driver. The
        // listener is still called afterwards because doInBackground always returns "success", so
        // in that case it receives null.
        if (Constants.WS_List_Notification_From_Driver.equals(services)) {
            result = WSUtils.getNotificationFromDriver(latitude, longtitude);
        }
        return "success";
    }
    @Override
    protected void onPostExecute(String s) {
        if ("success".equals(s)) {
            listener.getAllNotificationFromDriver(result);
        }
    }
}
