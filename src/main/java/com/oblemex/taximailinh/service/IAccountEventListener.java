/*
 * Callbacks through which AccountTask delivers each account web-service response on the main
 * thread.
 */
package com.oblemex.taximailinh.service;

import com.oblemex.taximailinh.model.LoginRegisterResult;

public interface IAccountEventListener {
    void onLoginResult(LoginRegisterResult result);

    void onRegisterResult(LoginRegisterResult result);

    void onPasswordResetResult(String result);

    void onVerifyResult(String result);

    void onTripHistoryResult(String result);

    void onTripHistoryDetail(String result);
}
