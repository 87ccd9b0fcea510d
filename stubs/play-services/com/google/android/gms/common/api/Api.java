// Stand-in for the Play services Api: names a service a GoogleApiClient is built with (all are at hand here).
package com.google.android.gms.common.api;

public final class Api {
	public Api() {
	}
}
