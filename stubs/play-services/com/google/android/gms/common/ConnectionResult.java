// Stand-in for the Play services ConnectionResult: why a GoogleApiClient could not connect (the stand-in always connects).
package com.google.android.gms.common;

/**
 * Empty here, unlike Play services, whose ConnectionResult carries an error code.
 */
public final class ConnectionResult {
	private ConnectionResult() {
	}
}
