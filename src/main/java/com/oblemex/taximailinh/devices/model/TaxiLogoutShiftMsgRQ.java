/*
 * Collects an end-of-shift summary for one taxi: many counters, distance and money totals, a
 * second set of values with a Meter suffix, the final position and two timestamps. It is a plain
 * holder with a getter and a setter for each field and no validation or derivation between fields,
 * so every total is stored exactly as the caller passes it. getDeviceId returns the taxi id.
 * toString reports only the identity, position and time fields, not the counters or money totals.
 */
package com.oblemex.taximailinh.devices.model;

import com.oblemex.taximailinh.devices.inf.MsgTaxiInterface;
import com.oblemex.taximailinh.devices.inf.TaxiMessageInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TaxiLogoutShiftMsgRQ implements MsgTaxiInterface {
	
	private int taxiId;
	/**
	 * Like every numeric field in this class, these are boxed values that stay null until their
	 * setter runs; unboxing an unset one into an int throws NullPointerException.
	 */
	private Integer shiftValue;
	private Integer driverNumber;
	private Integer totalTripPath;
	private Integer totalShiftPath;
	/**
	 * The quantity fields are stored independently; none is computed from another, and their sum
	 * is not checked against quantityTrip or any other total.
	 */
	private Integer quantityNullTrip;
	private Integer quantityTrip;
	private Integer quantityReset;
	private Integer quantityCutInsentity;
	private Integer quantityChichXung;
	private Integer quantityErrLamp;
	private Integer quantityLostGps;
	private Integer quantityPhanhGap;
	private Integer quantityOverSpeed;
	private Integer quantityChayDa;
	private Integer quantityPrited;
	private Integer quantityErrIR;
	private Integer quantityErrPower;
	private Integer totalMoney;
	/**
	 * The Meter-suffixed fields are separate values from the unsuffixed totals above; nothing here
	 * links or compares the two sets, so any reconciliation is left to the caller.
	 */
	private Integer totalTripPathMeter;
	private Integer totalShiftPathMeter;
	private Integer totalMoneyMeter;
	private Integer quantityTripMeter;
	/**
	 * Position values stay null until set, and toString then prints the text "null" for them.
	 */
	private Float finalLatitude;
	private Float finalLongitude;
	/**
	 * Both dates default to the epoch because toString formats them without a null check; setting
	 * either one to null through its setter makes toString throw.
	 */
	private Date finalTime = new Date(0L);
	private Date lastEndTime = new Date(0L);
	/**
	 * These money and count fields appear only through their accessors, never in toString.
	 */
	private Integer totalCardMoney;
	private Integer totalTipMoney;
	private Integer totalRoadMoney;
	private Integer totalFreeMoney;
	private Integer quantityUseCard;
	private Integer quantitySanh;
	private Integer totalFirstPath;
	private Integer totalFirstMoney;

	/**
	 * Fixed per class, so every instance reports the same message type.
	 */
	private final int messageType = TaxiMessageInterface.MSG_TYPE_1_CHOT_CA;

	@Override
	public int getDeviceId() {
		return this.taxiId;
	}

	public int getTaxiId() {
		return taxiId;
	}

	public void setTaxiId(int taxiId) {
		this.taxiId = taxiId;
	}

	public Integer getShiftValue() {
		return shiftValue;
	}

	public void setShiftValue(Integer shiftValue) {
		this.shiftValue = shiftValue;
	}

	public Integer getDriverNumber() {
		return driverNumber;
	}

	public void setDriverNumber(Integer driverNumber) {
		this.driverNumber = driverNumber;
	}

	public Integer getTotalTripPath() {
		return totalTripPath;
	}

	public void setTotalTripPath(Integer totalTripPath) {
		this.totalTripPath = totalTripPath;
	}

	public Integer getTotalShiftPath() {
		return totalShiftPath;
	}

	public void setTotalShiftPath(Integer totalShiftPath) {
		this.totalShiftPath = totalShiftPath;
	}

	public Integer getQuantityNullTrip() {
		return quantityNullTrip;
	}

	public void setQuantityNullTrip(Integer quantityNullTrip) {
		this.quantityNullTrip = quantityNullTrip;
	}

	public Integer getQuantityTrip() {
		return quantityTrip;
	}

	public void setQuantityTrip(Integer quantityTrip) {
		this.quantityTrip = quantityTrip;
	}

	public Integer getQuantityReset() {
		return quantityReset;
	}

	public void setQuantityReset(Integer quantityReset) {
		this.quantityReset = quantityReset;
	}

	public Integer getQuantityCutInsentity() {
		return quantityCutInsentity;
	}

	public void setQuantityCutInsentity(Integer quantityCutInsentity) {
		this.quantityCutInsentity = quantityCutInsentity;
	}

	public Integer getQuantityChayDa() {
		return quantityChayDa;
	}

	public void setQuantityChayDa(Integer quantityChayDa) {
		this.quantityChayDa = quantityChayDa;
	}

	public Integer getQuantityChichXung() {
		return quantityChichXung;
	}

	public void setQuantityChichXung(Integer quantityChichXung) {
		this.quantityChichXung = quantityChichXung;
	}

	public Integer getQuantityPrited() {
		return quantityPrited;
	}

	public void setQuantityPrited(Integer quantityPrited) {
		this.quantityPrited = quantityPrited;
	}

	public Integer getQuantityErrLamp() {
		return quantityErrLamp;
	}

	public void setQuantityErrLamp(Integer quantityErrLamp) {
		this.quantityErrLamp = quantityErrLamp;
	}

	public Integer getQuantityErrIR() {
		return quantityErrIR;
	}

	public void setQuantityErrIR(Integer quantityErrIR) {
		this.quantityErrIR = quantityErrIR;
	}

	public Integer getQuantityLostGps() {
		return quantityLostGps;
	}

	public void setQuantityLostGps(Integer quantityLostGps) {
		this.quantityLostGps = quantityLostGps;
	}

	public Integer getQuantityErrPower() {
		return quantityErrPower;
	}

	public void setQuantityErrPower(Integer quantityErrPower) {
		this.quantityErrPower = quantityErrPower;
	}

	public Integer getQuantityPhanhGap() {
		return quantityPhanhGap;
	}

	public void setQuantityPhanhGap(Integer quantityPhanhGap) {
		this.quantityPhanhGap = quantityPhanhGap;
	}

	public Integer getQuantityOverSpeed() {
		return quantityOverSpeed;
	}

	public void setQuantityOverSpeed(Integer quantityOverSpeed) {
		this.quantityOverSpeed = quantityOverSpeed;
	}

	public Integer getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(Integer totalMoney) {
		this.totalMoney = totalMoney;
	}

	public Integer getTotalTripPathMeter() {
		return totalTripPathMeter;
	}

	public void setTotalTripPathMeter(Integer totalTripPathMeter) {
		this.totalTripPathMeter = totalTripPathMeter;
	}

	public Integer getTotalShiftPathMeter() {
		return totalShiftPathMeter;
	}

	public void setTotalShiftPathMeter(Integer totalShiftPathMeter) {
		this.totalShiftPathMeter = totalShiftPathMeter;
	}

	public Integer getTotalMoneyMeter() {
		return totalMoneyMeter;
	}

	/**
	 * The parameter has a different spelling, but the value is written to totalMoneyMeter.
	 */
	public void setTotalMoneyMeter(Integer totalMonetMeter) {
		this.totalMoneyMeter = totalMonetMeter;
	}

	public Integer getQuantityTripMeter() {
		return quantityTripMeter;
	}

	public void setQuantityTripMeter(Integer quantityTripMeter) {
		this.quantityTripMeter = quantityTripMeter;
	}

	public Float getFinalLongitude() {
		return finalLongitude;
	}

	public void setFinalLongitude(Float finalLongitude) {
		this.finalLongitude = finalLongitude;
	}

	public Float getFinalLatitude() {
		return finalLatitude;
	}

	public void setFinalLatitude(Float finalLatitude) {
		this.finalLatitude = finalLatitude;
	}

	public Integer getQuantitySanh() {
		return quantitySanh;
	}

	public void setQuantitySanh(Integer quantitySanh) {
		this.quantitySanh = quantitySanh;
	}

	public Integer getQuantityUseCard() {
		return quantityUseCard;
	}

	public void setQuantityUseCard(Integer quantityUseCard) {
		this.quantityUseCard = quantityUseCard;
	}

	public Integer getTotalTipMoney() {
		return totalTipMoney;
	}

	public void setTotalTipMoney(Integer totalTipMoney) {
		this.totalTipMoney = totalTipMoney;
	}

	public Integer getTotalRoadMoney() {
		return totalRoadMoney;
	}

	public void setTotalRoadMoney(Integer totalRoadMoney) {
		this.totalRoadMoney = totalRoadMoney;
	}

	public Integer getTotalCardMoney() {
		return totalCardMoney;
	}

	public void setTotalCardMoney(Integer totalCardMoney) {
		this.totalCardMoney = totalCardMoney;
	}

	public Date getFinalTime() {
		return finalTime;
	}

	/**
	 * The Date reference is kept as passed, so later changes to that object show up here and in
	 * toString.
	 */
	public void setFinalTime(Date finalTime) {
		this.finalTime = finalTime;
	}

	public Integer getTotalFirstPath() {
		return totalFirstPath;
	}

	public void setTotalFirstPath(Integer totalFirstPath) {
		this.totalFirstPath = totalFirstPath;
	}

	public Integer getTotalFirstMoney() {
		return totalFirstMoney;
	}

	public void setTotalFirstMoney(Integer totalFirstMoney) {
		this.totalFirstMoney = totalFirstMoney;
	}

	public Integer getTotalFreeMoney() {
		return totalFreeMoney;
	}

	public void setTotalFreeMoney(Integer totalFreeMoney) {
		this.totalFreeMoney = totalFreeMoney;
	}
	
	public int getMessageType() {
		return this.messageType;
	}

	public Date getLastEndTime() {
		return lastEndTime;
	}

	/**
	 * Like finalTime, this must stay non-null for toString to succeed.
	 */
	public void setLastEndTime(Date lastEndTime) {
		this.lastEndTime = lastEndTime;
	}

	@Override
	public String toString(){
		// A new formatter on each call means no SimpleDateFormat instance is shared between
		// threads.
		SimpleDateFormat sdf = new SimpleDateFormat(TaxiMessageInterface.DATE_FORMAT);
		StringBuffer sb = new StringBuffer();
		// Only eight fields go into this line, in order: type, taxi id, shift value, driver
		// number, longitude, latitude, final time and last end time.
		sb.append("MsgType:").append(this.messageType).append("|");
		sb.append("TaxiId:").append(this.taxiId).append("|");
		sb.append("ShiftValue:").append(this.shiftValue).append("|");
		sb.append("DriverNumber:").append(this.driverNumber).append("|");
		sb.append("FinalLon:").append(this.finalLongitude).append("|");
		sb.append("FinalLat:").append(this.finalLatitude).append("|");
		sb.append("FinalTime:").append(sdf.format(this.finalTime)).append("|");
		// The last end time is written with a trailing pipe, like every other entry in this line.
		sb.append("LastEndtime:").append(sdf.format(this.lastEndTime)).append("|");

		return sb.toString();
	}
}
