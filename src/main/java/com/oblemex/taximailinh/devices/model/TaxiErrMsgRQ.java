/*
 * Carries one error report that spans an interval for one taxi: a record value, an error value,
 * start and end positions, and start and end times. It is a plain holder filled through setters
 * with no checks between fields, so nothing makes the end time follow the start. toString joins
 * every field into one pipe-separated line and formats both times with
 * TaxiMessageInterface.DATE_FORMAT.
 */
package com.oblemex.taximailinh.devices.model;

import com.oblemex.taximailinh.devices.inf.MsgTaxiInterface;
import com.oblemex.taximailinh.devices.inf.TaxiMessageInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TaxiErrMsgRQ implements MsgTaxiInterface {

	private int taxiId;
	private Integer recordErr;
	private Integer errorValue;
	private Float startLongitude;
	private Float startLatitude;
	private Float endLongtitude;
	private Float endLatitude;
	/**
	 * Both times default to the epoch so toString can format them before any setter runs; setting
	 * either one to null makes sdf.format throw in toString.
	 */
	private Date startTime = new Date(0L);
	private Date endTime = new Date(0L);
	
	/**
	 * Fixed per class, so every instance reports the same message type.
	 */
	private final int messageType = TaxiMessageInterface.MSG_TYPE_8_BAO_LOI;
	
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

	public Integer getRecordErr() {
		return recordErr;
	}

	public void setRecordErr(Integer recordErr) {
		this.recordErr = recordErr;
	}

	public Integer getErrorValue() {
		return errorValue;
	}

	public void setErrorValue(Integer errorValue) {
		this.errorValue = errorValue;
	}

	public Float getStartLongitude() {
		return startLongitude;
	}

	public void setStartLongitude(Float startLongitude) {
		this.startLongitude = startLongitude;
	}

	public Float getStartLatitude() {
		return startLatitude;
	}

	public void setStartLatitude(Float startLatitude) {
		this.startLatitude = startLatitude;
	}

	public Float getEndLongtitude() {
		return endLongtitude;
	}

	public void setEndLongtitude(Float endLongtitude) {
		this.endLongtitude = endLongtitude;
	}

	public Float getEndLatitude() {
		return endLatitude;
	}

	public void setEndLatitude(Float endLatitude) {
		this.endLatitude = endLatitude;
	}

	public Date getStartTime() {
		return startTime;
	}

	/**
	 * The Date reference is stored as given, so changing that object later also changes this
	 * message.
	 */
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public int getMessageType() {
		return this.messageType;
	}
	
	@Override
	public String toString(){
		SimpleDateFormat sdf = new SimpleDateFormat(TaxiMessageInterface.DATE_FORMAT);
		StringBuffer sb = new StringBuffer();
		
		sb.append("MsgType:").append(this.messageType).append("|");
		sb.append("TaxiId:").append(this.taxiId).append("|");
		sb.append("RecordErr:").append(this.recordErr).append("|");
		sb.append("ErrorValue:").append(this.errorValue).append("|");
		sb.append("SLon:").append(this.startLongitude).append("|");
		sb.append("SLat:").append(this.startLatitude).append("|");
		sb.append("ELon:").append(this.endLongtitude).append("|");
		sb.append("ELat:").append(this.endLatitude).append("|");
		sb.append("STime:").append(sdf.format(this.startTime)).append("|");
		// Unlike the other fields, the end time has no trailing pipe, so the line ends with its
		// value.
		sb.append("ETime:").append(sdf.format(this.endTime));
		
		return sb.toString();
	}
}
