/*
 * Carries a card-status query from a taxi: a card number, an amount, a trip number and a shift
 * number. It does not override toString, so its text form is Object's default of class name and
 * hash code.
 */
package com.oblemex.taximailinh.devices.model;

import com.oblemex.taximailinh.devices.inf.MsgTaxiInterface;
import com.oblemex.taximailinh.devices.inf.TaxiMessageInterface;

public class TaxiStatusCardMsgRQ implements MsgTaxiInterface {

	/**
	 * Fixed per class and final, so every instance reports the same message type.
	 */
	private final int messageType = TaxiMessageInterface.MSG_TYPE_6_HOI_TRANG_THAI_THE;

	private int taxiId;
	/**
	 * Each value is a boxed Integer and stays null until its setter runs.
	 */
	private Integer cardNumber;
	private Integer amountMoney;
	private Integer tripNumber;
	private Integer shiftNumber;
	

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

	public Integer getAmountMoney() {
		return amountMoney;
	}

	public void setAmountMoney(Integer amountMoney) {
		this.amountMoney = amountMoney;
	}

	public Integer getTripNumber() {
		return tripNumber;
	}

	public void setTripNumber(Integer tripNumber) {
		this.tripNumber = tripNumber;
	}

	public Integer getShiftNumber() {
		return shiftNumber;
	}

	public void setShiftNumber(Integer shiftNumber) {
		this.shiftNumber = shiftNumber;

	}

	public int getMessageType() {
		return this.messageType;
	}
	/**
	 * Returns the taxi id, the same id that the other message classes return from getDeviceId.
	 */
	@Override
	public int getDeviceId() {
		return this.taxiId;
	}

}
