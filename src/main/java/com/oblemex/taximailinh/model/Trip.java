/*
 * Plain mutable record for one trip: its id as a string, the rider attached to it and a wait time
 * as an int; TripAdapter parses the id as a long and reads the rider's name, phone and addresses.
 */
package com.oblemex.taximailinh.model;

public class Trip {
    private String tripId;
    private Rider currentRider;
    private int waitTime;

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public Rider getCurrentRider() {
        return currentRider;
    }

    public void setCurrentRider(Rider currentRider) {
        this.currentRider = currentRider;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }
}
