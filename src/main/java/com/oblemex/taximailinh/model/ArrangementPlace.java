/*
 * Holds two values with getters and setters: an int queue and a String address, at 0 and null
 * until set.
 */
package com.oblemex.taximailinh.model;

/**
 * The taxi rank ("marketing place") the driver queues at, with the driver's place in the queue.
 */
public class ArrangementPlace {
	private int queue;
	private String address;

	public int getQueue() {
		return queue;
	}

	public void setQueue(int queue) {
		this.queue = queue;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
