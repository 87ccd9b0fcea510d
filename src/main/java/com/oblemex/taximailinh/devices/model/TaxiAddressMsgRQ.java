/*
 * Holds a request with a taxi id and boxed coordinates, tagged with a fixed message type constant.
 */
package com.oblemex.taximailinh.devices.model;

import com.oblemex.taximailinh.devices.inf.MsgTaxiInterface;
import com.oblemex.taximailinh.devices.inf.TaxiMessageInterface;

public class TaxiAddressMsgRQ implements MsgTaxiInterface {
    // Instance Variables

    private Integer taxiId;
    private Float longtitude;
    private Float latitude;
    /**
     * Final and initialized from the constant, so every instance reports the same type and no
     * setter exists.
     */
    private final int messageType = TaxiMessageInterface.MSG_TYPE_3_HOI_DIA_CHI;

    public TaxiAddressMsgRQ() {

    }

    // Public Methods
    @Override
    public int getDeviceId() {
        // Returns -1 when no taxi id is set, because unboxing a null Integer would throw
        // NullPointerException.
        return taxiId == null ? -1 : taxiId;
    }

    public Integer getTaxiId() {
        return taxiId;
    }

    public void setTaxiId(Integer taxiId) {
        this.taxiId = taxiId;
    }

    public Float getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(Float longtitude) {
        this.longtitude = longtitude;
    }

    public Float getLatitude() {
        return latitude;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    public int getMessageType() {
        return messageType;
    }

    public String toString() {

        StringBuffer sb = new StringBuffer();
        // For a new instance, every field except the type prints as null.
        sb.append("MsgType:").append(messageType).append("|");
        sb.append("TaxiId:").append(taxiId).append("|");
        sb.append("Lon:").append(longtitude).append("|");
        sb.append("Lat:").append(latitude);
        return sb.toString();
    }
}
