/*
 * Plain holder for the values of one GPS tracking block, with a getter and setter per field and no
 * logic of its own. Every field starts at Java's default (0, 0.0 or null) until a setter fills it.
 * The array and Date fields are kept by reference: each setter stores the object it is given, and
 * the matching getter hands that same object back.
 */
package com.oblemex.taximailinh.devices.model;

import com.oblemex.taximailinh.devices.inf.MsgGpsInterface;

import java.util.Date;

/**
 * One 82-byte block of a GPS tracking packet, in the order of the block. The device id is the taxi
 * id of the packet.
 */
public class GpsTrackingMsg implements MsgGpsInterface {
    // Instance Variables
    private int taxiID;
    /**
     * Holds whatever array setRawData received, not a copy; a caller that changes that array
     * afterwards changes this message too.
     */
    private byte[] rawData;
    /**
     * Also kept by reference, so the Date passed to setTimeLog and the one getTimeLog returns are
     * the same object.
     */
    private Date timeLog;
    private int indexMsg;
    private int indexDriver;
    private int adc1;
    private int adc2;
    private int adc3;
    private int digitalStatus;
    /**
     * Coordinates are float here, unlike the double ones of TaxiPickupRQ and TaxiTripDoneRQ. A
     * float keeps about seven significant digits, so a value near 106 is held only to within about
     * 0.000004 degrees.
     */
    private float longitude;
    private float latitude;
    /**
     * gpsSepeed, latDiff and lonDiff are arrays whose length is whatever their setters were given.
     * Each is null until set, so a reader has to check both null and length before indexing.
     */
    private int[] gpsSepeed;
    private int meterSpeed;
    private int[] latDiff;
    private int[] lonDiff;
    private int sulInfo;
    private int gsmIntensity;
    private int gpsIntensity;
    private int pinPower;
    private int acquiPower;
    private int pathPerDay;
    private int timeDrivingPerDay;
    private int timeDrivingContinuous;
    /**
     * A plain int; the setter stores any value, with no masking or range check.
     */
    private int statusTaxi;
    /**
     * totalMoney is the only long; the other counters are int, whose range ends at 2147483647.
     */
    private long totalMoney;
    private int totalMoneyShift;
    private int emptyPath;
    private int pathTrip;
    private int totalTrip;
    private int moneyTrip;
    private int tripPath;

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

    /**
     * Returns the stored array itself; writing into it changes this message's raw data.
     */
    public byte[] getRawData() {
        return rawData;
    }

    public void setRawData(byte[] rawData) {
        this.rawData = rawData;
    }

    public Date getTimeLog() {
        return timeLog;
    }

    public void setTimeLog(Date timeLog) {
        this.timeLog = timeLog;
    }

    public int getIndexMsg() {
        return indexMsg;
    }

    public void setIndexMsg(int indexMsg) {
        this.indexMsg = indexMsg;
    }

    public int getIndexDriver() {
        return indexDriver;
    }

    public void setIndexDriver(int indexDriver) {
        this.indexDriver = indexDriver;
    }

    public int getAdc1() {
        return adc1;
    }

    public void setAdc1(int adc1) {
        this.adc1 = adc1;
    }

    public int getAdc2() {
        return adc2;
    }

    public void setAdc2(int adc2) {
        this.adc2 = adc2;
    }

    public int getAdc3() {
        return adc3;
    }

    public void setAdc3(int adc3) {
        this.adc3 = adc3;
    }

    public int getDigitalStatus() {
        return digitalStatus;
    }

    public void setDigitalStatus(int digitalStatus) {
        this.digitalStatus = digitalStatus;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    /**
     * Like the other array getters, hands back the stored array rather than a copy.
     */
    public int[] getGpsSepeed() {
        return gpsSepeed;
    }

    public void setGpsSepeed(int[] gpsSepeed) {
        this.gpsSepeed = gpsSepeed;
    }

    public int getMeterSpeed() {
        return meterSpeed;
    }

    public void setMeterSpeed(int meterSpeed) {
        this.meterSpeed = meterSpeed;
    }

    public int[] getLatDiff() {
        return latDiff;
    }

    public void setLatDiff(int[] latDiff) {
        this.latDiff = latDiff;
    }

    public int[] getLonDiff() {
        return lonDiff;
    }

    public void setLonDiff(int[] lonDiff) {
        this.lonDiff = lonDiff;
    }

    public int getSulInfo() {
        return sulInfo;
    }

    public void setSulInfo(int sulInfo) {
        this.sulInfo = sulInfo;
    }

    public int getGsmIntensity() {
        return gsmIntensity;
    }

    public void setGsmIntensity(int gsmIntensity) {
        this.gsmIntensity = gsmIntensity;
    }

    public int getGpsIntensity() {
        return gpsIntensity;
    }

    public void setGpsIntensity(int gpsIntensity) {
        this.gpsIntensity = gpsIntensity;
    }

    public int getPinPower() {
        return pinPower;
    }

    public void setPinPower(int pinPower) {
        this.pinPower = pinPower;
    }

    public int getAcquiPower() {
        return acquiPower;
    }

    public void setAcquiPower(int acquiPower) {
        this.acquiPower = acquiPower;
    }

    public int getPathPerDay() {
        return pathPerDay;
    }

    public void setPathPerDay(int pathPerDay) {
        this.pathPerDay = pathPerDay;
    }

    public int getTimeDrivingPerDay() {
        return timeDrivingPerDay;
    }

    public void setTimeDrivingPerDay(int timeDrivingPerDay) {
        this.timeDrivingPerDay = timeDrivingPerDay;
    }

    public int getTimeDrivingContinuous() {
        return timeDrivingContinuous;
    }

    public void setTimeDrivingContinuous(int timeDrivingContinuous) {
        this.timeDrivingContinuous = timeDrivingContinuous;
    }

    public int getStatusTaxi() {
        return statusTaxi;
    }

    public void setStatusTaxi(int statusTaxi) {
        this.statusTaxi = statusTaxi;
    }

    public long getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(long totalMoney) {
        this.totalMoney = totalMoney;
    }

    public int getTotalMoneyShift() {
        return totalMoneyShift;
    }

    public void setTotalMoneyShift(int totalMoneyShift) {
        this.totalMoneyShift = totalMoneyShift;
    }

    public int getEmptyPath() {
        return emptyPath;
    }

    public void setEmptyPath(int emptyPath) {
        this.emptyPath = emptyPath;
    }

    public int getPathTrip() {
        return pathTrip;
    }

    public void setPathTrip(int pathTrip) {
        this.pathTrip = pathTrip;
    }

    public int getTotalTrip() {
        return totalTrip;
    }

    public void setTotalTrip(int totalTrip) {
        this.totalTrip = totalTrip;
    }

    public int getMoneyTrip() {
        return moneyTrip;
    }

    public void setMoneyTrip(int moneyTrip) {
        this.moneyTrip = moneyTrip;
    }

    public int getTripPath() {
        return tripPath;
    }

    public void setTripPath(int tripPath) {
        this.tripPath = tripPath;
    }
}
