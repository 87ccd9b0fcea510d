/*
 * Holds a request carrying only a taxi id, tagged with a fixed message type constant, and reports
 * the taxi id as its device id.
 */
package com.oblemex.taximailinh.devices.model;

import com.oblemex.taximailinh.devices.inf.MsgTaxiInterface;
import com.oblemex.taximailinh.devices.inf.TaxiMessageInterface;

public class TaxiConfigMeterMsgRQ implements MsgTaxiInterface {
    // Instance Variables

    private final int messageType = TaxiMessageInterface.MSG_TYPE_4_HOI_CAU_HINH_DONG_HO;
    private int taxiId;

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

    public int getMessageType() {
        return messageType;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("MsgType:").append(messageType).append("|");
        sb.append("TaxiId:").append(taxiId);
        return sb.toString();
    }
}
