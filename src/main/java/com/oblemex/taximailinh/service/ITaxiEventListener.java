/*
 * Callbacks through which TaxiTask delivers driver-info or vehicle response strings.
 */
package com.oblemex.taximailinh.service;

public interface ITaxiEventListener {
    void onGetDriverInfo(String result);

    void onGetVehicle(String result);
}
