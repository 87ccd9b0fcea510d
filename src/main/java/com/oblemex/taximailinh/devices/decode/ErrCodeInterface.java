/*
 * Declares eleven int code constants numbered consecutively from 0x01 to 0x0B, one value per name,
 * so implementing classes can refer to them unqualified.
 */
package com.oblemex.taximailinh.devices.decode;

public interface ErrCodeInterface {

	public static final int LOI_VUOT_TOC_DO = 0X01;
	public static final int LOI_MAT_NGUON_DONG_HO = 0X02;
	public static final int LOI_RESET_DONG_HO = 0X03;
	public static final int LOI_PHANH_GAP = 0X04;
	public static final int LOI_LAMP = 0X05;
	public static final int LOI_CHAP_MAT_THAN = 0X06;
	public static final int LOI_DUT_MAT_THAN = 0X07;
	public static final int LOI_CHAY_DA = 0X08;
	public static final int LOI_CAT_DAY_XUNG = 0X09;
	public static final int LOI_CHICH_XUNG = 0X0A;
	public static final int LOI_MAT_GPS = 0X0B;
	
}
