/*
 * Callbacks a parser invokes for each decoded packet, passing either a filled message object or
 * raw strings. The location, driver-login, online and tracking callbacks also carry an isOnline
 * flag.
 */
package com.oblemex.taximailinh.devices.inf;

import com.oblemex.taximailinh.devices.decode.PacketType;
import com.oblemex.taximailinh.devices.model.GpsDriverLoginMsgRQ;
import com.oblemex.taximailinh.devices.model.GpsLocationMsgRQ;
import com.oblemex.taximailinh.devices.model.GpsLoginMsgRQ;
import com.oblemex.taximailinh.devices.model.GpsOnlineMsgRQ;
import com.oblemex.taximailinh.devices.model.GpsTrackingMsg;

public interface PacketPaserCallback {
    void onLocPacket(boolean isOnline, GpsLocationMsgRQ rq);

    void onDriverLoginMsg(boolean isOnline, GpsDriverLoginMsgRQ msg);

    void onLoginMsg(GpsLoginMsgRQ msg);

    void onLoginPacket(String imei, String softwareVersion, String hardwareVersion, String versionSim, String gps);

    void onOnlinePacket(boolean isOnline, GpsOnlineMsgRQ msg);

    /**
     * Reports a failed checksum through the packet type, the length and the crc and crcDiff
     * values, instead of a decoded message.
     */
    void onCrcErrorPacket(PacketType pktType, int pktLen, int crc, int crcDiff);

    void onTaxiPacket(String taxiInfo);

    void onTaxiPacket(String ip, String packet);

    void onGpsPacket(boolean isOnline, GpsTrackingMsg gpsTrackingMsg);
}
