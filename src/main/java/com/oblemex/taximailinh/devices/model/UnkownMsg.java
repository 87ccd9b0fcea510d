/*
 * Wraps a single string with a getter and setter; data stays null until setData is called.
 */
package com.oblemex.taximailinh.devices.model;

import com.oblemex.taximailinh.devices.inf.MsgObjectInterface;

/**
 * A taxi text kept as it came (type 253), without its "$TXI=".
 */
public class UnkownMsg implements MsgObjectInterface {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
