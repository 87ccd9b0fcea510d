/*
 * Second message family over the common supertype, which also requires an integer device id.
 */
package com.oblemex.taximailinh.devices.inf;

public interface MsgTaxiInterface extends MsgObjectInterface {
    int getDeviceId();
}
