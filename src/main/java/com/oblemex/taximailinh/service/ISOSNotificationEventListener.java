/*
 * Callback that receives SOSNotificationTask's response, called only when the SOS request actually
 * ran.
 */
package com.oblemex.taximailinh.service;

public interface ISOSNotificationEventListener {
    void pushSOSNotification(String result);
}
