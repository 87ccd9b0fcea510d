// Stand-in for the Play services SupportMapFragment: a support Fragment showing a plain light area, holding one in-memory GoogleMap.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Draws no map, only a light FrameLayout, where Play services puts a MapView.
		FrameLayout view = new FrameLayout(inflater.getContext());
		view.setBackgroundColor(0xffe8e4dc);
		return view;
	}

	public GoogleMap getMap() {
		if (map == null) {
			map = new GoogleMap(getActivity().getApplicationContext());
		}
		return map;
	}

	/** The callback runs next on the main looper, after the caller has finished its own set-up. */
	public void getMapAsync(final OnMapReadyCallback callback) {
		final GoogleMap googleMap = getMap();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onMapReady(googleMap);
			}
		});
	}
}
