/*
 * Fetches either driver info or vehicle data for the signed-in user's driver id in the background.
 * The response string goes to the matching ITaxiEventListener method, and the service string
 * chooses both the WSUtils call and the callback.
 */
package com.oblemex.taximailinh.service;

import android.os.AsyncTask;

import com.oblemex.taximailinh.utils.Constants;
import com.oblemex.taximailinh.utils.Env;
import com.oblemex.taximailinh.utils.WSUtils;

public class TaxiTask extends AsyncTask<String, Void, Void> {

    private ITaxiEventListener listener;
    private String service;
    private String resultContent;

    public TaxiTask(ITaxiEventListener listener, String service) {
        this.listener = listener;
        this.service = service;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(String... params) {
        if (Constants.WS_Get_DriverInfo.equals(service)) {
            // Reads the driver id from Env.getUser() on the background thread, so a user must be
            // set in Env before execute; if it is not, a null user throws here.
            resultContent = WSUtils.getDriverInfo(Env.getUser().getDriverId());
        } else if (Constants.WS_Get_Vehicle.equals(service)) {
            resultContent = WSUtils.getVehicle(Env.getUser().getDriverId());
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (Constants.WS_Get_DriverInfo.equals(service)) {
            listener.onGetDriverInfo(resultContent);
        } else if (Constants.WS_Get_Vehicle.equals(service)) {
            listener.onGetVehicle(resultContent);
        }
    }
}
