/*
 * Eleven int error codes, numbered consecutively from 0x01 to 0x0B. No two constants share a
 * value, so a code maps back to exactly one name.
 */
package com.oblemex.taximailinh.devices.inf;

// Class Variables
@SuppressWarnings("unused")
public interface ErrCodeInterface {
    int LOI_VUOT_TOC_DO = 0x01;
    int LOI_MAT_NGUON_DONG_HO = 0x02;
    int LOI_RESET_DONG_HO = 0x03;
    int LOI_PHANH_GAP = 0x04;
    int LOI_LAMP = 0x05;
    int LOI_CHAP_MAT_THAN = 0x06;
    int LOI_DUT_MAT_THAN = 0x07;
    int LOI_CHAY_DA = 0x08;
    int LOI_CAT_DAY_XUNG = 0x09;
    int LOI_CHICH_XUNG = 0x0A;
    int LOI_MAT_GPS = 0x0B;
}
