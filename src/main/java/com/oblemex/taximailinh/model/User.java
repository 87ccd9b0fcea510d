/*
 * Holds the driver's account, shift and vehicle data as plain fields with accessors. Nothing is
 * validated or derived, and int ids stay 0 until set, so an unset id can't be told apart from a
 * real id of 0.
 */
package com.oblemex.taximailinh.model;

/**
 * The logged-in driver, shared through Env.getUser(). Only driverId, staff number, name, phone,
 * email and password are saved by Env.writeUser; the vehicle fields come from get_vehicle.
 */
public class User {
	/**
	 * driverId ties this object to the server's driver record: the tests look that record up by
	 * it, and storedDriver copies it from the server's id.
	 */
	private int driverId;
	private String staffNumber;
	private String password;
	private String name;
	private String phoneNo;
	private String email;
	private String avatar;
	/**
	 * Begin and end times are kept as strings; no format is enforced or parsed here.
	 */
	private String beginTime;
	private String endTime;
	/**
	 * deviceId and vehicleId stay 0 until the vehicle data has been set on this object.
	 */
	private int deviceId;
	private int vehicleId;
	private int carType;
	private String licensePlate;
	private String vehicleNumber;
	/**
	 * rate holds whatever float the setter receives; no range is enforced.
	 */
	private float rate;

	public int getDriverId() {
		return driverId;
	}

	public void setDriverId(int driverId) {
		this.driverId = driverId;
	}

	public String getStaffNumber() {
		return staffNumber;
	}

	public void setStaffNumber(String staffNumber) {
		this.staffNumber = staffNumber;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public int getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(int vehicleId) {
		this.vehicleId = vehicleId;
	}

	public void setCarType(int carType) {
		this.carType = carType;
	}

	public String getLicensePlate() {
		return licensePlate;
	}

	public void setLicensePlate(String licensePlate) {
		this.licensePlate = licensePlate;
	}

	public String getVehicleNumber() {
		return vehicleNumber;
	}

	public void setVehicleNumber(String vehicleNumber) {
		this.vehicleNumber = vehicleNumber;
	}

	public float getRate() {
		return rate;
	}

	public void setRate(float rate) {
		this.rate = rate;
	}
}
