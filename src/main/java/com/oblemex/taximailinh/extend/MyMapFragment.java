/*
 * Extends the support map fragment by placing the map view inside a TouchableWrapper and returning
 * the wrapper as the fragment's view.
 */
package com.oblemex.taximailinh.extend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * Map fragment whose view is wrapped in a TouchableWrapper, so screens can tell when the user
 * touches the map.
 */
public class MyMapFragment extends SupportMapFragment {
	private TouchableWrapper mTouchView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		View mapView = super.onCreateView(inflater, parent, savedInstanceState);
		// A new wrapper is made each time the view is created, so getTouchView returns the one for
		// the current view.
		mTouchView = new TouchableWrapper(getActivity());
		mTouchView.addView(mapView);
		return mTouchView;
	}

	// Null until the fragment's view has been created.
	public TouchableWrapper getTouchView() {
		return mTouchView;
	}
}
