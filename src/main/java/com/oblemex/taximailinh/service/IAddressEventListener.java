/*
 * Callback that receives a changed address as text.
 */
package com.oblemex.taximailinh.service;

public interface IAddressEventListener {
    void onChangeAddress(String address);
}
