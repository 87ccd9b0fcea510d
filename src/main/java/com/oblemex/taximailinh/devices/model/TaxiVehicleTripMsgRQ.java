/*
 * Holds one passenger-trip record for a taxi as a mutable bean whose message type is fixed and
 * whose other values are filled in through setters. The fields are primitive int and float, while
 * the accessors take and return boxed Integer and Float, so every set unboxes its argument.
 * getDeviceId exposes the taxi id through MsgTaxiInterface. toString renders a subset of the
 * fields, formatting dates with TaxiMessageInterface.DATE_FORMAT.
 */
package com.oblemex.taximailinh.devices.model;

import com.oblemex.taximailinh.devices.inf.MsgTaxiInterface;
import com.oblemex.taximailinh.devices.inf.TaxiMessageInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TaxiVehicleTripMsgRQ implements MsgTaxiInterface
{
    /**
     * Final and without a setter, so getMessageType returns
     * TaxiMessageInterface.MSG_TYPE_0_CUOC_KHACH for every instance whatever its other contents.
     */
    private final int messageType = TaxiMessageInterface.MSG_TYPE_0_CUOC_KHACH;
    /**
     * Doubles as the device identifier returned by getDeviceId, and stays 0 until setTaxiId is
     * called.
     */
    private int taxiId;
    private int tripId;
    private int tripInShift;
    private int shiftValue;
    private int driverNumber;
    private int cardNumber;
    /**
     * Coordinates are single-precision floats that stay 0.0 until set.
     */
    private float startLongitude;
    private float startLatitude;
    private float endLongitude;
    private float endLatitude;
    private String beginAddress;
    private String endAddress;
    /**
     * Null until set; toString checks for this and prints the word null instead of formatting it.
     */
    private Date startTime;
    private int spendTimeTrip;
    private int waitTimeTrip;
    private int pathEmpty;
    private int pathReal;
    private int totalMoney;
    private int tipMoney;
    private int roadMoney;
    private int sanhDonKhach;
    private int freeMoney;
    private int printStatus;
    private int ir1;
    private int ir2;
    private int ir3;
    private int status;
    private int printed;
    private int gsm;
    private int gps;
    private int sendToBlackbox;
    private int lamp;
    private int paymentForm;
    private int headLamp;
    private int paymentType;
    private int quantityCustomer;
    private int loiXung;
    /**
     * Starts at the epoch (time 0) rather than null because toString formats it without a null
     * check, so passing null to setStopTime makes a later toString fail.
     */
    private Date stopTime = new Date(0);
    /**
     * Kept as given by setRawData; nothing in this class reads or parses it.
     */
    private String rawData;

    /**
     * Reuses taxiId, so the device id and the taxi id of a record can never differ.
     */
    @Override public int getDeviceId()
    {
        return taxiId;
    }

    public int getMessageType()
    {
        return messageType;
    }

    public int getTaxiId()
    {
        return taxiId;
    }

    public void setTaxiId(int taxiId)
    {
        this.taxiId = taxiId;
    }

    /**
     * The Integer return boxes the int field, so it is never null. The setter unboxes its
     * argument, so setTripId(null) throws NullPointerException and leaves the old value in place.
     * The same holds for every Integer accessor pair below.
     */
    public Integer getTripId()
    {
        return tripId;
    }

    public void setTripId(Integer tripId)
    {
        this.tripId = tripId;
    }

    public Integer getTripInShift()
    {
        return tripInShift;
    }

    public void setTripInShift(Integer tripInShift)
    {
        this.tripInShift = tripInShift;
    }

    public Integer getShiftValue()
    {
        return shiftValue;
    }

    public void setShiftValue(Integer shiftValue)
    {
        this.shiftValue = shiftValue;
    }

    public Integer getDriverNumber()
    {
        return driverNumber;
    }

    public void setDriverNumber(Integer driverNumber)
    {
        this.driverNumber = driverNumber;
    }

    public Integer getCardNumber()
    {
        return cardNumber;
    }

    public void setCardNumber(Integer cardNumber)
    {
        this.cardNumber = cardNumber;
    }

    /**
     * The Float accessors follow the same boxing rule: a null argument throws rather than clearing
     * the coordinate.
     */
    public Float getStartLongitude()
    {
        return startLongitude;
    }

    public void setStartLongitude(Float startLongitude)
    {
        this.startLongitude = startLongitude;
    }

    public Float getStartLatitude()
    {
        return startLatitude;
    }

    public void setStartLatitude(Float startLatitude)
    {
        this.startLatitude = startLatitude;
    }

    public Float getEndLongitude()
    {
        return endLongitude;
    }

    public void setEndLongitude(Float endLongitude)
    {
        this.endLongitude = endLongitude;
    }

    public Float getEndLatitude()
    {
        return endLatitude;
    }

    public void setEndLatitude(Float endLatitude)
    {
        this.endLatitude = endLatitude;
    }

    public Integer getSpendTimeTrip()
    {
        return spendTimeTrip;
    }

    public void setSpendTimeTrip(Integer spendTimeTrip)
    {
        this.spendTimeTrip = spendTimeTrip;
    }

    public Integer getWaitTimeTrip()
    {
        return waitTimeTrip;
    }

    public void setWaitTimeTrip(Integer waitTimeTrip)
    {
        this.waitTimeTrip = waitTimeTrip;
    }

    public Integer getPathEmpty()
    {
        return pathEmpty;
    }

    public void setPathEmpty(Integer pathEmpty)
    {
        this.pathEmpty = pathEmpty;
    }

    public Integer getPathReal()
    {
        return pathReal;
    }

    public void setPathReal(Integer pathReal)
    {
        this.pathReal = pathReal;
    }

    public Integer getTotalMoney()
    {
        return totalMoney;
    }

    public void setTotalMoney(Integer totalMoney)
    {
        this.totalMoney = totalMoney;
    }

    public Integer getTipMoney()
    {
        return tipMoney;
    }

    public void setTipMoney(Integer tipMoney)
    {
        this.tipMoney = tipMoney;
    }

    public Integer getRoadMoney()
    {
        return roadMoney;
    }

    public void setRoadMoney(Integer roadMoney)
    {
        this.roadMoney = roadMoney;
    }

    public Integer getSanhDonKhach()
    {
        return sanhDonKhach;
    }

    public void setSanhDonKhach(Integer sanhDonKhach)
    {
        this.sanhDonKhach = sanhDonKhach;
    }

    public Integer getFreeMoney()
    {
        return freeMoney;
    }

    public void setFreeMoney(Integer freeMoney)
    {
        this.freeMoney = freeMoney;
    }

    /**
     * Returns the stored Date instance itself, so a caller that mutates it also changes this
     * record. setStopTime likewise keeps the caller's instance without copying it.
     */
    public Date getStopTime()
    {
        return stopTime;
    }

    public void setStopTime(Date stopTime)
    {
        this.stopTime = stopTime;
    }

    public Integer getStatus()
    {
        return status;
    }

    public void setStatus(Integer status)
    {
        this.status = status;
    }

    public Integer getIr1()
    {
        return ir1;
    }

    public void setIr1(Integer ir1)
    {
        this.ir1 = ir1;
    }

    public Integer getIr2()
    {
        return ir2;
    }

    public void setIr2(Integer ir2)
    {
        this.ir2 = ir2;
    }

    public Integer getIr3()
    {
        return ir3;
    }

    public void setIr3(Integer ir3)
    {
        this.ir3 = ir3;
    }

    public Integer getPrinted()
    {
        return printed;
    }

    public void setPrinted(Integer printed)
    {
        this.printed = printed;
    }

    public Integer getGsm()
    {
        return gsm;
    }

    public void setGsm(Integer gsm)
    {
        this.gsm = gsm;
    }

    public Integer getGps()
    {
        return gps;
    }

    public void setGps(Integer gps)
    {
        this.gps = gps;
    }

    public Integer getSendToBlackbox()
    {
        return sendToBlackbox;
    }

    public void setSendToBlackbox(Integer sendToBlackbox)
    {
        this.sendToBlackbox = sendToBlackbox;
    }

    public Integer getLamp()
    {
        return lamp;
    }

    public void setLamp(Integer lamp)
    {
        this.lamp = lamp;
    }

    public Integer getPrintStatus()
    {
        return printStatus;
    }

    public void setPrintStatus(Integer printStatus)
    {
        this.printStatus = printStatus;
    }

    public Integer getHeadLamp()
    {
        return headLamp;
    }

    public void setHeadLamp(Integer headLamp)
    {
        this.headLamp = headLamp;
    }

    public Integer getPaymentForm()
    {
        return paymentForm;
    }

    public void setPaymentForm(Integer paymentForm)
    {
        this.paymentForm = paymentForm;
    }

    public Integer getPaymentType()
    {
        return paymentType;
    }

    public void setPaymentType(Integer paymentType)
    {
        this.paymentType = paymentType;
    }

    public Integer getQuantityCustomer()
    {
        return quantityCustomer;
    }

    public void setQuantityCustomer(Integer quantityCustomer)
    {
        this.quantityCustomer = quantityCustomer;
    }

    public Integer getLoiXung()
    {
        return loiXung;
    }

    public void setLoiXung(Integer loiXung)
    {
        this.loiXung = loiXung;
    }

    /**
     * Like getStopTime, this hands out the stored instance, and it returns null until setStartTime
     * has been called.
     */
    public Date getStartTime()
    {
        return startTime;
    }

    public void setStartTime(Date startTime)
    {
        this.startTime = startTime;
    }

    public String getBeginAddress()
    {
        return beginAddress;
    }

    public void setBeginAddress(String beginAddress)
    {
        this.beginAddress = beginAddress;
    }

    public String getEndAddress()
    {
        return endAddress;
    }

    public void setEndAddress(String endAddress)
    {
        this.endAddress = endAddress;
    }

    public String getRawData()
    {
        return rawData;
    }

    public void setRawData(String rawData)
    {
        this.rawData = rawData;
    }

    @Override
    public String toString()
    {
        // A new formatter on each call means no SimpleDateFormat, which is not thread-safe, is
        // shared between concurrent toString calls.
        SimpleDateFormat sdf = new SimpleDateFormat(TaxiMessageInterface.DATE_FORMAT);
        // Each field is appended as a label and value followed by a pipe, so a record with taxiId
        // 12 starts with TaxiId:12|.
        StringBuffer sb = new StringBuffer();
        sb.append("TaxiId:").append(taxiId).append("|");
        sb.append("TripId").append(tripId).append("|");
        sb.append("TripInShift:").append(tripInShift).append("|");
        sb.append("ShiftValue:").append(shiftValue).append("|");
        // Floats print in Float.toString form, so an unset coordinate shows as 0.0.
        sb.append("SLon:").append(startLongitude).append("|");
        sb.append("SLat:").append(startLatitude).append("|");
        sb.append("ELon:").append(endLongitude).append("|");
        sb.append("ELat:").append(endLatitude).append("|");
        // A record whose start time was never set yields STime:null| here.
        sb.append("STime:").append(startTime != null ? sdf.format(startTime) : "null").append("|");
        // With the default stopTime, this prints the epoch rendered in the JVM's default time
        // zone.
        sb.append("ETime:").append(sdf.format(stopTime)).append("|");
        // Only ten fields reach the text; money, status, address and raw-data fields are left out.
        return sb.toString();
    }
}
