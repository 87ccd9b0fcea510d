/*
 * Static helpers that read the leading bytes of an array as unsigned integers, masking each byte
 * with 0xFF so that negative bytes count as 128 to 255.
 */
package com.oblemex.taximailinh.devices.utils;

public class IntegerAppUtils
{
    /**
     * Unsigned value of the first byte, 0 to 255.
     */
    public static int byte2UInt8(byte[] data)
    {
        // Only data[0] is read, so an empty array throws ArrayIndexOutOfBoundsException; the byte
        // 0xFF gives 255.
        return data[0] & 0xFF;
    }

    /**
     * Unsigned value of the first 2 bytes, 0 to 65535. Byteorder 0 means little-endian and any
     * other value means big-endian. Bytes 01 02 give 513 little-endian and 258 otherwise.
     */
    public static int byte2UInt16(byte[] data, int byteorder)
    {
        int first = data[0] & 0xFF;
        int second = data[1] & 0xFF;
        if (byteorder == 0)
            return (second << 8) | first;
        else
            return (first << 8) | second;
    }

    /**
     * Unsigned 32-bit value, as LongAppUtils.byte2Long32.
     */
    public static long byte2UInt32(byte[] data, int byteorder)
    {
        return LongAppUtils.byte2Long32(data, byteorder);
    }
}
