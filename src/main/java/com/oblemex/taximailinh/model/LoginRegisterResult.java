/*
 * Has getters and no setters. Gson fills the private fields directly, and a key missing from the
 * reply leaves its field at 0 or null.
 */
package com.oblemex.taximailinh.model;

/**
 * Reply of driver_login and driver_register, read with Gson: the field names are the JSON keys.
 * status 0 means success; message explains a failure.
 */
public class LoginRegisterResult {
	private int status;
	private int driverId;
	private String userName;
	private String userEmail;
	private String message;

	public int getStatus() {
		return status;
	}

	public int getDriverId() {
		return driverId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public String getMessage() {
		return message;
	}
}
