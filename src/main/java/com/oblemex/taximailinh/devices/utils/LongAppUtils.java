/*
 * Static helpers that turn up to four raw bytes, or text, into long values, returning -1 or null
 * on failure instead of throwing.
 */
package com.oblemex.taximailinh.devices.utils;

public class LongAppUtils
{
    public static long byte2Long32(byte[] data, int byteorder)
    {
        long value;
        try
        {
            value = 0;

            // Always four slots: shorter input leaves trailing zeros, while longer or null input
            // raises an exception inside the try, so the method returns -1.
            int[] dataTmp = new int[4];
            // convert signed byte to positive int
            for(int i=0; i<data.length; i++)
            {
                // Maps each signed byte into the range 0 to 255, so -1 becomes 255 and no sign
                // bits spread when the values are shifted.
                if(data[i] < 0)
                    dataTmp[i] = 256 + data[i];
                else
                    dataTmp[i] = data[i];
            }

            // With byteorder 0, data[0] is the lowest byte, so {0xFF,0,0,0} gives 255. Otherwise
            // the last slot is lowest, giving 0xFF000000 = 4278190080, which fits because the sum
            // is built in a long.
            if(byteorder == 0)
            {
                for(int i=0; i<dataTmp.length; i++)
                    value += ((long) dataTmp[i] << (i*8));
            }
            else
            {
                for(int i=0; i<dataTmp.length; i++)
                    value += ((long) dataTmp[dataTmp.length-1-i] << (i*8));
            }
        }
        catch (Exception ex)
        {
            value = -1;
        }
        return value;
    }

    /**
     * Returns null for any text that Long.parseLong rejects, including null.
     */
    public static Long string2Long(String value)
    {
        Long result = null;
        try
        {
            result = Long.parseLong(value);
        }
        catch (Exception ex){}
        return result;
    }
}
