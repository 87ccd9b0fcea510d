/*
 * Runs one account-related web-service call off the main thread and reports the result to an
 * IAccountEventListener. The service string given at construction chooses both the WSUtils call in
 * doInBackground and the listener method in onPostExecute. Login and register store a
 * LoginRegisterResult, while the other services store a string. Results pass between the two
 * phases through instance fields, not through the AsyncTask return value, which is always null.
 */
package com.oblemex.taximailinh.service;

import android.os.AsyncTask;

import com.oblemex.taximailinh.model.LoginRegisterResult;
import com.oblemex.taximailinh.model.User;
import com.oblemex.taximailinh.utils.Constants;
import com.oblemex.taximailinh.utils.WSUtils;

public class AccountTask extends AsyncTask<String, String, String> {

    private IAccountEventListener listener;
    private LoginRegisterResult result;
    private User user;
    private String service;
    private String contentResult;

    public AccountTask(IAccountEventListener listener, User user, String service) {
        this.listener = listener;
        this.user = user;
        this.service = service;
    }

    @Override
    protected String doInBackground(String... strings) {
        // With a null user no call is made, but onPostExecute still fires the callback chosen by
        // service and hands it a null result.
        if (user != null) {
            if (Constants.WS_Login.equals(service)) {
                result = WSUtils.doLogin(user.getStaffNumber(), user.getPassword());
            } else if (Constants.WS_Register.equals(service)) {
                result = WSUtils.doRegister(user);
            } else if (Constants.WS_PasswordReset.equals(service)) {
                contentResult = WSUtils.doResetPassword(user);
            } else if (Constants.WS_Verify.equals(service)) {
                contentResult = WSUtils.doVerifyPasscode(user);
            } else if (Constants.WS_GetTripHistory.equals(service)) {
                contentResult = WSUtils.getTripHistory(user);
            } else if (Constants.WS_UpdateAccountInfo.equals(service)) {
                // No branch in onPostExecute matches WS_UpdateAccountInfo, so this response
                // reaches no listener method.
                contentResult = WSUtils.updateAccountInfo(user);
            } else if (Constants.WS_getTrackingInTrip.equals(service)) {
                contentResult = WSUtils.getTrackingInTrip(user);
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        // Runs on the main thread after doInBackground. A service string that matches none of
        // these constants produces no callback.
        if (Constants.WS_Login.equals(service)) {
            listener.onLoginResult(result);
        } else if (Constants.WS_Register.equals(service)) {
            listener.onRegisterResult(result);
        } else if (Constants.WS_PasswordReset.equals(service)) {
            listener.onPasswordResetResult(contentResult);
        } else if (Constants.WS_Verify.equals(service)) {
            listener.onVerifyResult(contentResult);
        } else if (Constants.WS_GetTripHistory.equals(service)) {
            listener.onTripHistoryResult(contentResult);
        } else if (Constants.WS_getTrackingInTrip.equals(service)) {
            listener.onTripHistoryDetail(contentResult);
        }
    }
}
