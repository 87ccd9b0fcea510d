/*
 * Holds one drop-off event with the same fields and text layout as the pick-up message: taxi,
 * shift, trip, position and time, set one by one. The type is a final field, so getMessageType
 * always returns MSG_TYPE_11_TRA_KHACH and the text always starts with MsgType:11.
 */
package com.oblemex.taximailinh.devices.model;

import com.oblemex.taximailinh.devices.inf.MsgTaxiInterface;
import com.oblemex.taximailinh.devices.inf.TaxiMessageInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Drop-off message. Its message type is always MSG_TYPE_11_TRA_KHACH.
 */
public class TaxiTripDoneRQ implements MsgTaxiInterface {
    // Instance Variables

    private int taxiId;
    private int curShift;
    private int curTrip;
    private double longitude;
    private double latitude;
    private Date timeLog;
    /**
     * Unboxed from the Integer constant when the object is built; there is no setter for it.
     */
    private final int messageType = TaxiMessageInterface.MSG_TYPE_11_TRA_KHACH;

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

    public int getCurShift() {
        return curShift;
    }

    public void setCurShift(int curShift) {
        this.curShift = curShift;
    }

    public int getCurTrip() {
        return curTrip;
    }

    public void setCurTrip(int curTrip) {
        this.curTrip = curTrip;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public Date getTimeLog() {
        return timeLog;
    }

    public void setTimeLog(Date timeLog) {
        this.timeLog = timeLog;
    }

    public int getMessageType() {
        return messageType;
    }

    public String toString() {
        // Same field order as the pick-up text. Taxi 7, shift 1, trip 9 at longitude 105.8 and
        // latitude 21.0 with no time gives MsgType:11|TaxiId:7|Shift:1|Trip:9|Lon:105.8|Lat:21.0.
        StringBuffer sb = new StringBuffer();
        sb.append("MsgType:").append(messageType).append("|");
        sb.append("TaxiId:").append(taxiId).append("|");
        sb.append("Shift:").append(curShift).append("|");
        sb.append("Trip:").append(curTrip).append("|");
        sb.append("Lon:").append(longitude).append("|");
        sb.append("Lat:").append(latitude);
        // The time part is added only when timeLog is set, using a SimpleDateFormat made fresh on
        // each call; otherwise the text ends at the latitude.
        if (timeLog != null) {
            sb.append("|TimeLog:").append(new SimpleDateFormat(TaxiMessageInterface.DATE_FORMAT).format(timeLog));
        }
        return sb.toString();
    }
}
