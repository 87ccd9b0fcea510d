/*
 * Sends one driver notification, made of a driver id, a notification type and coordinates, through
 * WSUtils on a background thread. The response string is passed to an
 * INotificationFromDriverEventListener on the main thread.
 */
package com.oblemex.taximailinh.service;

import android.os.AsyncTask;

import com.oblemex.taximailinh.utils.Constants;
import com.oblemex.taximailinh.utils.WSUtils;

public class NotificationFromDriverTask extends AsyncTask<String, String, String> {
    private INotificationFromDriverEventListener listener;
    private Integer driver_id;
    private Integer typeNotify;
    private Double longtitude;
    private Double latitude;
    private String result;
    private String services;
    public NotificationFromDriverTask(INotificationFromDriverEventListener listener, String services, Integer typeNotify,
            Integer driver_id, Double longtitude, Double latitude){
        this.typeNotify=typeNotify;
        this.listener = listener;
        this.services=services;
        this.longtitude=longtitude;
        this.latitude=latitude;
        this.driver_id=driver_id;
    }
    @Override
    protected String doInBackground(String... strings) {

        // Only WS_Notification_From_Driver triggers the call; otherwise result stays null.
        if (Constants.WS_Notification_From_Driver.equals(services)) {
            result = WSUtils.pushNotificationFromDriver(driver_id, typeNotify,longtitude, latitude);
        }
        // The fixed "success" return makes onPostExecute call the listener on every run, passing
        // null when no request was sent.
        return "success";
    }
    @Override
    protected void onPostExecute(String s) {
        if ("success".equals(s)) {
            listener.pushNotificationFromDriver(result);
        }
    }
}
