// Stand-in for the Play services Status: whether a call worked (code 0) or not.
package com.google.android.gms.common.api;

public final class Status implements Result {
	public static final Status SUCCESS = new Status(0);
	/** Same code as the real internal-error status. */
	public static final Status ERROR = new Status(8);

	private final int statusCode;

	public Status(int statusCode) {
		this.statusCode = statusCode;
	}

	public boolean isSuccess() {
		return statusCode == 0;
	}

	@Override
	public Status getStatus() {
		return this;
	}
}
