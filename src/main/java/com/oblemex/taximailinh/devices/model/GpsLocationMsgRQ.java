/*
 * Mutable bean for one location report: taxi id, time log, driver index, coordinates and speed.
 * The taxi id doubles as the device id. Coordinates are stored as primitive floats behind Float
 * accessors, so a null passed in is stored as 0 and never reads back as null.
 */
package com.oblemex.taximailinh.devices.model;

import com.oblemex.taximailinh.devices.inf.MsgGpsInterface;
import com.oblemex.taximailinh.devices.inf.TaxiMessageInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GpsLocationMsgRQ implements MsgGpsInterface {
    // Instance Variables

    private int taxiID;
    private Date timeLog;
    private int indexDriver;
    private float longitude;
    private float latitude;
    private int gpsSepeed;

    public GpsLocationMsgRQ() {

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

    public int getIndexDriver() {
        return indexDriver;
    }

    public void setIndexDriver(int indexDriver) {
        this.indexDriver = indexDriver;
    }

    public Float getLongitude() {
        return longitude;
    }

    public void setLongitude(Float longitude) {
        // Unboxing null would throw NullPointerException, so null becomes 0. For example,
        // setLongitude(null) followed by getLongitude() returns 0.0.
        if (longitude == null) {
            this.longitude = 0;
        } else {
            this.longitude = longitude;
        }
    }

    public Float getLatitude() {
        return latitude;
    }

    public void setLatitude(Float latitude) {
        if (latitude == null) {
            this.latitude = 0;
        } else {
            this.latitude = latitude;
        }
    }

    public int getGpsSepeed() {
        return gpsSepeed;
    }

    public void setGpsSepeed(int gpsSepeed) {
        this.gpsSepeed = gpsSepeed;
    }

    public String toString() {
        SimpleDateFormat sdf = new SimpleDateFormat(TaxiMessageInterface.DATE_FORMAT);
        StringBuffer sb = new StringBuffer();
        sb.append("MessageType: Location | ");
        sb.append("TaxiId:").append(taxiID).append("|");
        // The time log is omitted when null, so the field set in the output varies.
        if (timeLog != null) {
            sb.append("TimeLog:").append(sdf.format(timeLog)).append("|");
        }
        sb.append("IndexDriver:").append(indexDriver).append("|");
        // Coordinates always print, as 0.0 when never set, and speed is never written.
        sb.append("Longitude:").append(longitude).append("|");
        sb.append("Latitude:").append(latitude);
        return sb.toString();
    }
}
