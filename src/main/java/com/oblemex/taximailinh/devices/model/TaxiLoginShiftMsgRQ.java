/*
 * Records a shift-start message holding a taxi id, a card number and an optional log time.
 * toString prints the message type, the id and the card number, and adds the time only when one is
 * set.
 */
package com.oblemex.taximailinh.devices.model;

import com.oblemex.taximailinh.devices.inf.MsgTaxiInterface;
import com.oblemex.taximailinh.devices.inf.TaxiMessageInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TaxiLoginShiftMsgRQ implements MsgTaxiInterface {

	private int taxiId;
	private Integer cardNumber;
	private final int messageType = TaxiMessageInterface.MSG_TYPE_7_LEN_CA;
	/**
	 * Has no default, so null means no time was supplied.
	 */
	private Date timeLog;
	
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

	public Integer getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(Integer cardNumber) {
		this.cardNumber = cardNumber;
	}

	public int getMessageType() {
		return this.messageType;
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
		sb.append("MessageType:").append(this.messageType).append("|");
		sb.append("TaxiId:").append(this.taxiId).append("|");
		sb.append("CardNumber:").append(this.cardNumber).append("|");
		// This guard keeps null away from sdf.format; without a time, the output ends with the
		// pipe after CardNumber.
		if(timeLog != null){
			sb.append("TimeLog:").append(sdf.format(this.timeLog));
		}
		return sb.toString();
	}
}
