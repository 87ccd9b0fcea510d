/*
 * Mutable bean for one driver-login message, filled through setters. It holds a taxi id, a time
 * log, a driver index and the driver's name, license and uid strings. The taxi id also serves as
 * the device id.
 */
package com.oblemex.taximailinh.devices.model;

import com.oblemex.taximailinh.devices.inf.MsgGpsInterface;
import com.oblemex.taximailinh.devices.inf.TaxiMessageInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GpsDriverLoginMsgRQ implements MsgGpsInterface {
    // Instance Variables

    private int taxiID;
    private Date timeLog;
    private int indexDriver;

    /**
     * These fields, and uidDriver below, are package-private rather than private, so same-package
     * code can read or set them directly as well as through the accessors.
     */
    String nameDriver;
    String licenseDriver;

    public GpsDriverLoginMsgRQ() {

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

    public String getNameDriver() {
        return nameDriver;
    }

    public void setNameDriver(String nameDriver) {
        this.nameDriver = nameDriver;
    }

    public String getLicenseDriver() {
        return licenseDriver;
    }

    public void setLicenseDriver(String licenseDriver) {
        this.licenseDriver = licenseDriver;
    }

    String uidDriver;

    public String getUidDriver() {
        return uidDriver;
    }

    public void setUidDriver(String uidDriver) {
        this.uidDriver = uidDriver;
    }

    public String toString() {
        // A new SimpleDateFormat per call means no instance of this non-thread-safe formatter is
        // ever shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat(TaxiMessageInterface.DATE_FORMAT);
        StringBuffer sb = new StringBuffer();
        sb.append("MessageType: Location | ");
        sb.append("TaxiId:").append(taxiID).append("|");
        // A null time log is left out entirely rather than printed.
        if (timeLog != null) {
            sb.append("TimeLog:").append(sdf.format(timeLog)).append("|");
        }

        // The output ends at the driver index, so name, license and uid never appear in this
        // string.
        sb.append("IndexDriver:").append(indexDriver).append("|");
        return sb.toString();
    }
}
