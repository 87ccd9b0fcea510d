package com.oblemex.taximailinh.devices.decode;

/**
 * Function
 *    : Contain name type of packet
 *    : cung cấp dữ liệu về loại gói tin, ở đây dùng enum thay vì String
 * */
public enum PacketType {
    /**
     * The order of these constants fixes their ordinal() values, so reordering them changes those
     * values.
     */
    Online,
    // định vị xe
    Location,
    DataTaxi,
    DataGps,
    // đăng nhập
    Login,
    DataIdle,
    DataSms,
    DataUsd,
    DataLog,
    DataUrc,
    DriverLogin,
    // không rõ loại gì
    DataNone
}
