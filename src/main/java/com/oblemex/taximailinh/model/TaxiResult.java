/*
 * Parcelable record of one taxi: plate, mobile number and distance, all strings. The fields are
 * private and have only getters, so their values are set only by the constructor that reads a
 * Parcel.
 */
package com.oblemex.taximailinh.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One nearby taxi of the "TAXI_RESULT" list extra shown by ListDriverActivity.
 */
public class TaxiResult implements Parcelable {
	private String licensePlace;
	private String mobileNumber;
	private String distance;

	/**
	 * Reads the three strings in the same order writeToParcel writes them; changing one order
	 * without the other moves values into the wrong fields.
	 */
	protected TaxiResult(Parcel in) {
		licensePlace = in.readString();
		mobileNumber = in.readString();
		distance = in.readString();
	}

	public String getLicensePlace() {
		return licensePlace;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public String getDistance() {
		return distance;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(licensePlace);
		dest.writeString(mobileNumber);
		dest.writeString(distance);
	}

	public static final Parcelable.Creator<TaxiResult> CREATOR = new Parcelable.Creator<TaxiResult>() {
		@Override
		public TaxiResult createFromParcel(Parcel in) {
			return new TaxiResult(in);
		}

		@Override
		public TaxiResult[] newArray(int size) {
			return new TaxiResult[size];
		}
	};
}
