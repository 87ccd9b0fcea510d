/*
 * Holds the shared integer constants for the taxi text messages: message type codes and bit masks.
 * Each status constant is a distinct single bit, so a status word is tested with a bitwise AND
 * against one constant. For example, 0x0050 & TAXI_STATUS_GPS is non-zero, while 0x0050 &
 * TAXI_STATUS_GSM is 0.
 */
package com.oblemex.taximailinh.devices.inf;

/**
 * Constants of the "$TXI=" text messages: the message types (field 0), the status bits of a trip
 * (field 7 of type 0), the state bit of an error code (type 5) and the date format of the dates.
 */
public interface TaxiMessageInterface {
    // No comma allowed: the fields come from split(",")
    String DATE_FORMAT = "HH:mm:ss MM/dd/yy";

    Integer MSG_TYPE_0_CUOC_KHACH = 0;
    Integer MSG_TYPE_1_CHOT_CA = 1;
    Integer MSG_TYPE_2_CHOT_CA_LOST = 2;
    Integer MSG_TYPE_3_HOI_DIA_CHI = 3;
    Integer MSG_TYPE_4_HOI_CAU_HINH_DONG_HO = 4;
    Integer MSG_TYPE_5_MA_LOI = 5;
    Integer MSG_TYPE_6_HOI_TRANG_THAI_THE = 6;
    Integer MSG_TYPE_7_LEN_CA = 7;
    Integer MSG_TYPE_8_BAO_LOI = 8;
    Integer MSG_TYPE_9_BLACKLIST = 9;
    Integer MSG_TYPE_10_DON_KHACH = 10;
    Integer MSG_TYPE_11_TRA_KHACH = 11;
    /**
     * 253 and 255 sit outside the 0 to 11 run of the numbered message types.
     */
    Integer MSG_TYPE_253_CTRL = 253;
    Integer MSG_TYPE_255_IDLE = 255;

    // One bit each, in the order GpsDoParse reads them
    Integer TAXI_STATUS_IR1 = 0x0001;
    Integer TAXI_STATUS_IR2 = 0x0002;
    Integer TAXI_STATUS_IR3 = 0x0004;
    Integer TAXI_STATUS_GSM = 0x0008;
    Integer TAXI_STATUS_GPS = 0x0010;
    Integer TAXI_STATUS_SEND_2_BLACKBOX = 0x0020;
    Integer TAXI_STATUS_LAMP = 0x0040;
    Integer TAXI_STATUS_PRINT_STATUS_1 = 0x0080;
    Integer TAXI_STATUS_PRINT_STATUS_2 = 0x0100;
    Integer TAXI_STATUS_HEADLAMP = 0x0200;
    Integer TAXI_STATUS_PAYMENT_FORM = 0x0400;
    Integer TAXI_STATUS_PAYMENT_TYPE = 0x0800;
    Integer TAXI_STATUS_QUANTITY_CUSTOMER_1 = 0x1000;
    Integer TAXI_STATUS_QUANTITY_CUSTOMER_2 = 0x2000;
    Integer TAXI_STATUS_LOI_XUNG = 0x4000;

    // Set in an error code while the error is active; the codes themselves are 0x01 to 0x0B
    Integer TAXI_ERR_CODE_STATE = 0x80;
}
