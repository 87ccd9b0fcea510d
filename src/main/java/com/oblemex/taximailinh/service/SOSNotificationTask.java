/*
 * Sends an SOS notification with a driver id and coordinates through WSUtils in the background.
 * The response string is reported to an ISOSNotificationEventListener on the main thread.
 */
package com.oblemex.taximailinh.service;

import android.os.AsyncTask;

import com.oblemex.taximailinh.utils.Constants;
import com.oblemex.taximailinh.utils.WSUtils;

public class SOSNotificationTask extends AsyncTask<String, String, String> {
    private ISOSNotificationEventListener listener;
    private Integer driver_id;
    private Double longtitude;
    private Double latitude;
    private String result;
    private String services;
    public SOSNotificationTask(ISOSNotificationEventListener listener, String services,Integer driver_id, Double longtitude, Double latitude){
        this.listener = listener;
        this.services=services;
        this.latitude=latitude;
        this.longtitude=longtitude;
        this.driver_id=driver_id;
    }

    @Override
    protected String doInBackground(String... strings) {

        if (Constants.WS_SOS_Notification.equals(services)) {
            result = WSUtils.putSOSNotification(driver_id, longtitude, latitude);
            // Unlike the other notification tasks here, this one returns "success" only when the
            // SOS call ran. A non-matching services value returns null, and onPostExecute then
            // skips the listener.
            return "success";
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        if ("success".equals(s)) {
            listener.pushSOSNotification(result);
        }
    }
}
