/*
 * Static byte-array helpers for decoding device messages: a range comparison and an unsigned copy
 * into ints.
 */
package com.oblemex.taximailinh.devices.utils;

public class DecodeUtils
{
    /**
     * True when data[from, from + len) equals pattern[patFrom, patFrom + len).
     */
    public static boolean compareByteArr(byte[] data, int from, byte[] pattern, int patFrom, int len)
    {
        for (int i = 0; i < len; i++)
        {
            // Both ranges have to lie inside their arrays, or indexing throws
            // ArrayIndexOutOfBoundsException; a len of 0 returns true at once.
            if (data[from + i] != pattern[patFrom + i])
                return false;
        }
        return true;
    }

    /**
     * One int per byte, read unsigned (0 to 255).
     */
    public static int[] coptByteArr2IntArr(byte[] data)
    {
        int[] result = new int[data.length];
        for (int i = 0; i < data.length; i++)
            result[i] = data[i] & 0xFF;
        return result;
    }
}
