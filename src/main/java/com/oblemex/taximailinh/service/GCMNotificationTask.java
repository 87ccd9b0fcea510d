/*
 * Sends one push-notification request to a customer through WSUtils on a background thread. The
 * response string is then handed to an IGCMNotificationEventListener on the main thread.
 */
package com.oblemex.taximailinh.service;

import android.os.AsyncTask;

import com.oblemex.taximailinh.utils.Constants;
import com.oblemex.taximailinh.utils.WSUtils;

public class GCMNotificationTask extends AsyncTask<String, String, String> {
    private IGCMNotificationEventListener listener;
    private String services;
    private Integer typeApp;
    private Integer statusTrip;
    private String phoneNo;
    private String staffId;
    private String driverName;
    private String result;

    public GCMNotificationTask(IGCMNotificationEventListener listener, String services, Integer typeApp,
                               Integer statusTrip,String phoneNo, String staffId,String driverName) {
        this.listener = listener;
        this.services = services;
        this.typeApp = typeApp;
        this.statusTrip=statusTrip;
        this.phoneNo=phoneNo;
        this.staffId=staffId;
        this.driverName=driverName;
    }

    @Override
    protected String doInBackground(String... strings) {

        // Only WS_Notification_To_Customer triggers the call; for any other services value, result
        // stays null.
        if (Constants.WS_Notification_To_Customer.equals(services)) {
            result = WSUtils.pustNotificationToCustomer(typeApp,statusTrip,phoneNo,staffId,driverName);
        }
        // Returning a fixed "success" means onPostExecute calls the listener on every run,
        // including with a null result when no call was made.
        return "success";
    }

    @Override
    protected void onPostExecute(String s) {
        if ("success".equals(s)) {
            listener.pushNotificationToCustomer(result);
        }
    }
}
