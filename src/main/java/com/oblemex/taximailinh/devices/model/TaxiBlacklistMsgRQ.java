/*
 * Holds a request pairing a taxi id with an index, tagged with a fixed message type. The taxi id
 * doubles as the device id.
 */
package com.oblemex.taximailinh.devices.model;

import com.oblemex.taximailinh.devices.inf.MsgTaxiInterface;
import com.oblemex.taximailinh.devices.inf.TaxiMessageInterface;

public class TaxiBlacklistMsgRQ implements MsgTaxiInterface {
    // Instance Variables

    private int taxiId;
    private int index;
    private final int messageType = TaxiMessageInterface.MSG_TYPE_9_BLACKLIST;

    public TaxiBlacklistMsgRQ() {

    }

    // Public Methods
    @Override
    public int getDeviceId() {
        return taxiId;
    }

    public int getTaxiId() {
        return taxiId;
    }

    public void setTaxiId(int taxiId) {
        this.taxiId = taxiId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getMessageType() {
        return messageType;
    }

    public String toString() {
        // Fixed compact form: taxiId 12 and index 3 give Msg9|TaxiId:12|Index:3. Unset primitive
        // fields print as 0.
        return "Msg9|TaxiId:" + this.taxiId + "|Index:" + this.index;
    }
}
