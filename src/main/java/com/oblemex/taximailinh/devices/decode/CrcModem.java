/*
 * Holds two int values, calc_crc and pkt_crc, each starting at zero with a getter and setter; it
 * performs no checksum computation itself.
 */
package com.oblemex.taximailinh.devices.decode;

public class CrcModem {
    private int calc_crc = 0;
    private int pkt_crc = 0;

    public CrcModem() {
    }

    public int getCalc_crc() {
        return calc_crc;
    }

    public void setCalc_crc(int calc_crc) {
        this.calc_crc = calc_crc;
    }

    public int getPkt_crc() {
        return pkt_crc;
    }

    public void setPkt_crc(int pkt_crc) {
        this.pkt_crc = pkt_crc;
    }
}
