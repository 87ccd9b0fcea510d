/*
 * Callback that receives NotificationFromDriverTask's web-service response string, which may be
 * null.
 */
package com.oblemex.taximailinh.service;

public interface INotificationFromDriverEventListener {
    void pushNotificationFromDriver(String result);
}
