/*
 * Callback that receives a computed route from MapTask as a list of LatLng points.
 */
package com.oblemex.taximailinh.service;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public interface IMapEventListener {
    void onCalculateDirection(List<LatLng> direction);
}
