/*
 * Extends the common message type and requires an integer device id.
 */
package com.oblemex.taximailinh.devices.inf;

public interface MsgGpsInterface extends MsgObjectInterface {
    int getDeviceId();
}
