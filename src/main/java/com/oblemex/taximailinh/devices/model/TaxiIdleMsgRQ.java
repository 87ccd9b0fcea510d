/*
 * Holds an idle report from a taxi: its id, a version number, a memory-state byte and a log time.
 * The object is filled through setters, getDeviceId exposes the taxi id, and toString gives a
 * pipe-separated line.
 */
package com.oblemex.taximailinh.devices.model;

import com.oblemex.taximailinh.devices.inf.MsgTaxiInterface;
import com.oblemex.taximailinh.devices.inf.TaxiMessageInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TaxiIdleMsgRQ implements MsgTaxiInterface {

	private int taxiId;
	private int taxiVersion;
	/**
	 * Because this is a signed byte, toString prints it in signed decimal, so 0xFF shows as -1.
	 */
	private byte memoryState;
	/**
	 * Defaults to the epoch so toString can format it; setting it to null makes toString throw.
	 */
	private Date timeLog = new Date(0L);
	
	private final int messageType = TaxiMessageInterface.MSG_TYPE_255_IDLE;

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

	public int getTaxiVersion() {
		return taxiVersion;
	}

	public void setTaxiVersion(int taxiVersion) {
		this.taxiVersion = taxiVersion;
	}

	public byte getMemoryState() {
		return memoryState;
	}

	public void setMemoryState(byte memoryState) {
		this.memoryState = memoryState;
	}

	public Date getTimeLog() {
		return timeLog;
	}

	public void setTimeLog(Date timeLog) {
		this.timeLog = timeLog;
	}

	@Override
	public String toString(){
		SimpleDateFormat sdf = new SimpleDateFormat(TaxiMessageInterface.DATE_FORMAT);
		StringBuffer sb = new StringBuffer();
		
		sb.append("TaxiId:").append(this.taxiId).append("|");
		sb.append("TaxiVersion:").append(this.taxiVersion).append("|");
		sb.append("MemoryState:").append(this.memoryState).append("|");
		sb.append("TimeLog:").append(sdf.format(this.timeLog));
		
		return sb.toString();
	}

	public int getMessageType() {
		return messageType;
	}
}
