// Stand-in for the Play services Result: anything a PendingResult gives, with its Status.
package com.google.android.gms.common.api;

public interface Result {
	Status getStatus();
}
