/*
 * A minimal message that carries only a taxi id and the fixed MSG_TYPE_2_CHOT_CA_LOST type.
 */
package com.oblemex.taximailinh.devices.model;

import com.oblemex.taximailinh.devices.inf.MsgTaxiInterface;
import com.oblemex.taximailinh.devices.inf.TaxiMessageInterface;

public class TaxiLogoutShiftLostMsgRQ implements MsgTaxiInterface {
	
	private int taxiId;
	/**
	 * The type is kept as a boxed Integer and read through getMessageTyppe; the class has no
	 * getMessageType method.
	 */
	private final Integer messageTyppe = TaxiMessageInterface.MSG_TYPE_2_CHOT_CA_LOST;
	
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

	public Integer getMessageTyppe() {
		return messageTyppe;
	}

	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		// No separator is appended, so the TaxiId label follows the type value directly.
		sb.append("MessageType:").append(this.messageTyppe);
		sb.append("TaxiId:").append(this.taxiId);
		
		return sb.toString();
	}
	
}
