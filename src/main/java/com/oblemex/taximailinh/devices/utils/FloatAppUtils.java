/*
 * Static helpers that turn raw bytes or text into float values, returning -1 or null instead of
 * throwing when the input cannot be converted.
 */
package com.oblemex.taximailinh.devices.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FloatAppUtils
{
    /**
     * Reads the first four bytes as an IEEE 754 float. byteorder 0 selects little-endian and any
     * other value big-endian, so {0x00,0x00,0x80,0x3F} with 0 gives 1.0. Fewer than four bytes
     * return -1, and null data throws because the length check sits outside the try.
     */
    public static float byte2Float32(byte[] data, int byteorder)
    {
        float value = -1;
        if(data.length >= 4)
        {
            try
            {
                if (byteorder == 0)
                {
                    value = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getFloat();
                }
                else
                {
                    value = ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN).getFloat();
                }
            }
            catch (Exception ex){}
        }
        return value;
    }

    /**
     * Returns null for any text that Float.parseFloat rejects, including null input.
     */
    public static Float string2Float(String value)
    {
        Float result = null;
        try
        {
            result = Float.parseFloat(value);
        }
        catch (Exception ex){}
        return result;
    }
}
