/*
 * Callback that receives the response string from PositionNotificationFromDriverTask's request for
 * driver notifications.
 */
package com.oblemex.taximailinh.service;

public interface IPositionNotificationFromDriverEventListener {
    void getAllNotificationFromDriver(String result);
}
