/*
 * Callback that receives GCMNotificationTask's customer-notification response string, which may be
 * null.
 */
package com.oblemex.taximailinh.service;

public interface IGCMNotificationEventListener {
    void pushNotificationToCustomer(String result);
}
