/*
 * Holds one error-code report from a taxi and derives four flags from the raw code: state,
 * isFinist, pulseBreak and pulseLance. Callers fill the object through setters. Only setCodeErr
 * has side effects, so it must run before those four flags agree with codeErr, and setting any of
 * them directly afterwards can leave them out of step with the stored code. getDeviceId returns
 * the taxi id, and toString builds a pipe-separated line.
 */
package com.oblemex.taximailinh.devices.model;

import com.oblemex.taximailinh.devices.inf.ErrCodeInterface;
import com.oblemex.taximailinh.devices.inf.MsgTaxiInterface;
import com.oblemex.taximailinh.devices.inf.TaxiMessageInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TaxiErrCodeMsgRQ implements MsgTaxiInterface {

	private int taxiId;
	private Integer codeErr;
	private Float longitude;
	private Float lattitude;
	private Date time;
	/**
	 * Fixed per class, so every instance reports the same message type through getMessageType.
	 */
	private final int messageType = TaxiMessageInterface.MSG_TYPE_5_MA_LOI;
	
	/**
	 * point is reachable only through its accessors; toString leaves it out.
	 */
	private Integer point;
	/**
	 * Holds 1 or 0 when derived by setCodeErr, and stays null until setCodeErr or setState runs.
	 */
	private Integer state;
	/**
	 * Both flags start at 0 and change only when setCodeErr sees code 9 or 10, state bit aside.
	 */
	private Integer pulseBreak = 0;
	private Integer pulseLance = 0;

	/**
	 * When set by setCodeErr this is the inverse of state: 0 while the error is active and 1 once
	 * it is finished.
	 */
	private Integer isFinist;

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


	public Integer getCodeErr() {
		return codeErr;
	}


	/**
	 * The raw code is stored first, then split in two: the state bit picks state and isFinist, and
	 * the remaining bits are matched against the two pulse error codes. A null argument is
	 * assigned to the field and then throws NullPointerException at the unboxing below. For
	 * example, a code with the state bit set whose other bits equal LOI_CAT_DAY_XUNG gives state
	 * 1, isFinist 0 and pulseBreak 1, and the same code later arriving with the bit cleared sets
	 * pulseBreak back to 0.
	 */
	public void setCodeErr(Integer codeErr) {
		this.codeErr = codeErr;
		// Clearing the state bit makes an opening and a closing report of the same error compare
		// equal below.
		int code = codeErr & ~TaxiMessageInterface.TAXI_ERR_CODE_STATE;
		
		// The state bit of the code tells whether the error is active (1) or finished (0)
		if((codeErr & TaxiMessageInterface.TAXI_ERR_CODE_STATE ) == TaxiMessageInterface.TAXI_ERR_CODE_STATE){
			this.setState(1);
		}else{
			this.setState(0);
		}
		
		// This reads back the state set just above, so the setState calls must come before this
		// test.
		if(this.getState() == 1){
			this.setIsFinist(0);
			// The code is compared without its state bit. Any other code leaves both pulse flags
			// unchanged.
			if(code == ErrCodeInterface.LOI_CAT_DAY_XUNG){
				this.setPulseBreak(1);
			}else if(code == ErrCodeInterface.LOI_CHICH_XUNG){
				this.setPulseLance(1);
			}
		}else{
			this.setIsFinist(1);
			if(code == ErrCodeInterface.LOI_CAT_DAY_XUNG){
				this.setPulseBreak(0);
			}else if(code == ErrCodeInterface.LOI_CHICH_XUNG){
				this.setPulseLance(0);
			}
		}
	}


	public Float getLongitude() {
		return longitude;
	}


	public void setLongitude(Float longitude) {
		this.longitude = longitude;
	}


	public Float getLattitude() {
		return lattitude;
	}


	public void setLattitude(Float lattitude) {
		this.lattitude = lattitude;
	}


	public Date getTime() {
		return time;
	}


	public void setTime(Date time) {
		this.time = time;
	}


	public int getMessageType() {
		return this.messageType;
	}

	public Integer getPoint() {
		return point;
	}

	public void setPoint(Integer point) {
		this.point = point;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public Integer getPulseBreak() {
		return pulseBreak;
	}

	public void setPulseBreak(Integer pulseBreak) {
		this.pulseBreak = pulseBreak;
	}

	public Integer getPulseLance() {
		return pulseLance;
	}

	public void setPulseLance(Integer pulseLance) {
		this.pulseLance = pulseLance;
	}

	public Integer getIsFinist() {
		return isFinist;
	}

	public void setIsFinist(Integer isFinish) {
		this.isFinist = isFinish;
	}

	@Override
	public String toString(){
		// A new formatter on each call means no SimpleDateFormat, which keeps mutable state, is
		// shared between threads.
		SimpleDateFormat sdf = new SimpleDateFormat(TaxiMessageInterface.DATE_FORMAT);
		StringBuffer sb = new StringBuffer();
		sb.append("MsgType:").append(this.messageType).append("|");
		sb.append("TaxiId:").append(this.taxiId).append("|");
		// The raw code is printed with its state bit still included.
		sb.append("CodeErr:").append(this.codeErr).append("|");
		sb.append("Lon:").append(this.longitude).append("|");
		sb.append("Lat:").append(this.lattitude).append("|");
		// time has no default: until it is set, null is written.
		sb.append("Time:").append(this.time == null ? null : sdf.format(this.time)).append("|");

		return sb.toString();
	}
}
