/*
 * Holds one taxi order as mutable fields read and written through getters and setters: driver id
 * and phone number, pickup and destination text addresses, origin and destination coordinates,
 * order time, taxi type and a note. The two Location getters never return null, because each
 * creates and keeps a zero-coordinate Location the first time it is read.
 */
package com.oblemex.taximailinh.model;

import android.location.Location;

import java.sql.Timestamp;

public class TaxiOrder {

    private String driverId;
    private String phonenumber;
    private String pickupAddress;
    private String toAddress;
    private Location locationFrom;
    private Location locationTo;
    private Timestamp orderTime;
    private int taxiType;
    private String note;

    public TaxiOrder() {
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public void setPickupAddress(String location) {
        this.pickupAddress = location;
    }

    public String getToAddress() {
        return toAddress;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public Timestamp getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(Timestamp orderTime) {
        this.orderTime = orderTime;
    }

    public int getTaxiType() {
        return taxiType;
    }

    public void setTaxiType(int taxiType) {
        this.taxiType = taxiType;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Location getLocationFrom() {
        // Creates the Location on first read and stores it in the field, so later calls return the
        // same object and changes made to it persist in this order. Calling the setter with null
        // makes the next read create a new one.
        if (locationFrom == null) {
            locationFrom = new Location("");
            locationFrom.setLatitude(0);
            locationFrom.setLongitude(0);
        }
        return locationFrom;
    }

    public void setLocationFrom(Location locationFrom) {
        this.locationFrom = locationFrom;
    }

    public Location getLocationTo() {
        // Follows the same rule as getLocationFrom: an unset destination reads as latitude 0 and
        // longitude 0, not as null.
        if (locationTo == null) {
            locationTo = new Location("");
            locationTo.setLatitude(0);
            locationTo.setLongitude(0);
        }
        return locationTo;
    }

    public void setLocationTo(Location locationTo) {
        this.locationTo = locationTo;
    }
}
