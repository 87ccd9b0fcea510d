/*
 * Plain data holder for one rider's trip: contact details, start and end address with coordinates,
 * distance, fare and payment details. Each field is set and read through its own accessor, with no
 * checks and no derived values. Because the class is Serializable, every field travels when the
 * object is put in an extra, so any field added here must itself be serializable or marked
 * transient.
 */
package com.oblemex.taximailinh.model;

import java.io.Serializable;

/**
 * The rider of the current trip. Passed between screens as a Serializable extra ("CURRENT_RIDER").
 */
public class Rider implements Serializable {
	private int riderId;
	private String riderName;
	private String phoneNumber;
	/**
	 * Each end of the trip keeps its address text next to its latitude and longitude, but nothing
	 * here ties them together, so a caller that changes one must update the others.
	 */
	private String beginAddr;
	private double beginLat;
	private double beginLong;
	private String endAddr;
	private double endLat;
	private double endLong;
	/**
	 * Distance, toll/wait and fare are kept as strings, so no arithmetic happens here and whatever
	 * text a caller stores is read back unchanged.
	 */
	private String distance;
	private String toll_wait;
	private String fare;
	private String note;
	private String payment;
	/**
	 * Both booleans default to false, so a Rider that never had setIsAirport or setIsPaymentCard
	 * called reads as neither an airport trip nor a card payment.
	 */
	private boolean airport;
	private boolean paymentCard;

	public void setRiderId(int riderId) {
		this.riderId = riderId;
	}

	public String getRiderName() {
		return riderName;
	}

	public void setRiderName(String riderName) {
		this.riderName = riderName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getBeginAddr() {
		return beginAddr;
	}

	public void setBeginAddr(String beginAddr) {
		this.beginAddr = beginAddr;
	}

	public double getBeginLat() {
		return beginLat;
	}

	public void setBeginLat(double beginLat) {
		this.beginLat = beginLat;
	}

	public double getBeginLong() {
		return beginLong;
	}

	public void setBeginLong(double beginLong) {
		this.beginLong = beginLong;
	}

	public String getEndAddr() {
		return endAddr;
	}

	public void setEndAddr(String endAddr) {
		this.endAddr = endAddr;
	}

	public double getEndLat() {
		return endLat;
	}

	public void setEndLat(double endLat) {
		this.endLat = endLat;
	}

	public double getEndLong() {
		return endLong;
	}

	public void setEndLong(double endLong) {
		this.endLong = endLong;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getToll_wait() {
		return toll_wait;
	}

	public void setToll_wait(String toll_wait) {
		this.toll_wait = toll_wait;
	}

	public String getFare() {
		return fare;
	}

	public void setFare(String fare) {
		this.fare = fare;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public boolean isAirport() {
		return airport;
	}

	public void setIsAirport(boolean airport) {
		this.airport = airport;
	}

	public boolean isPaymentCard() {
		return paymentCard;
	}

	public void setIsPaymentCard(boolean paymentCard) {
		this.paymentCard = paymentCard;
	}
}
