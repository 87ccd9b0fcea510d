// Stand-in for the Play services AutocompleteFilter: narrows autocomplete results (the callers pass none).
package com.google.android.gms.location.places;

public final class AutocompleteFilter {
	private AutocompleteFilter() {
	}
}
