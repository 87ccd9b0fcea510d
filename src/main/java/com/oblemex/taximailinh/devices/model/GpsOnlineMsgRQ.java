/*
 * Mutable bean for an online message: taxi id, time log, boxed coordinates and speed. The taxi id
 * doubles as the device id. Coordinates are Float and stored as given, so unset or null values
 * read back as null.
 */
package com.oblemex.taximailinh.devices.model;

import com.oblemex.taximailinh.devices.inf.MsgGpsInterface;
import com.oblemex.taximailinh.devices.inf.TaxiMessageInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GpsOnlineMsgRQ implements MsgGpsInterface {
    // Instance Variables

    private int taxiID;
    private Date timeLog;
    private Float longitude;
    private Float latitude;
    private int gpsSepeed;

    public GpsOnlineMsgRQ() {

    }

    // Public Methods
    @Override
    public int getDeviceId() {
        return taxiID;
    }

    public int getTaxiID() {
        return taxiID;
    }

    public void setTaxiID(int taxiID) {
        this.taxiID = taxiID;
    }

    public Date getTimeLog() {
        return timeLog;
    }

    public void setTimeLog(Date timeLog) {
        this.timeLog = timeLog;
    }

    public Float getLongitude() {
        return longitude;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
    }

    public Float getLatitude() {
        return latitude;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    public int getGpsSepeed() {
        return gpsSepeed;
    }

    public void setGpsSepeed(int gpsSepeed) {
        this.gpsSepeed = gpsSepeed;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("TaxiID:").append(taxiID);
        // A null time log prints as the word null instead of being skipped. A fresh formatter per
        // call avoids sharing one between threads.
        sb.append("|TimeLog:").append(timeLog != null ? new SimpleDateFormat(TaxiMessageInterface.DATE_FORMAT).format(timeLog) : null);
        // Unset coordinates print as null, and speed is never written.
        sb.append("|Longitude:").append(longitude);
        sb.append("|Latitude:").append(latitude);
        return sb.toString();
    }
}
