/*
 * Converts between strings and UTF-8 bytes, and between bytes and uppercase hexadecimal text at
 * two characters per byte. hexaToByte reads back what byteArrayToHexString writes.
 */
package com.dordetra.android.common.stdutils;

import java.nio.charset.Charset;

/**
 * String and byte conversions. Each method gives null for null.
 */
public abstract class StringUtils {

    /** Charset used both ways between strings and bytes. */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Indexed by a 4-bit value from 0 to 15, so each lookup gives one hex digit.
     */
    private static final char[] HEXA = "0123456789ABCDEF".toCharArray();

    public static byte[] stringToBytes(String value) {
        return value == null ? null : value.getBytes(UTF8);
    }

    public static String bytesToString(byte[] value) {
        return value == null ? null : new String(value, UTF8);
    }

    public static String byteArrayToHexString(byte[] value) {
        if (value == null) {
            return null;
        }
        final char[] hexa = new char[value.length * 2];
        for (int i = 0; i < value.length; i++) {
            // The mask after the shift drops the sign bits that Java spreads from a negative byte.
            // Byte 0xA7 (-89) shifts to -6, which masks to 10, so it gives HEXA[10] and then
            // HEXA[7], "A7".
            hexa[2 * i] = HEXA[(value[i] >> 4) & 0x0F];
            hexa[2 * i + 1] = HEXA[value[i] & 0x0F];
        }
        return new String(hexa);
    }

    public static byte[] hexaToByte(String hexa) {
        if (hexa == null) {
            return null;
        }
        // The output has one byte for every two input characters.
        final byte[] value = new byte[hexa.length() / 2];
        for (int i = 0; i < value.length; i++) {
            // Each pair of characters is parsed in base 16 and then cast to a byte, so "FF" gives
            // 255 and is stored as -1. Upper and lower case digits both parse, and a pair that is
            // not hex throws NumberFormatException.
            value[i] = (byte) Integer.parseInt(hexa.substring(2 * i, 2 * i + 2), 16);
        }
        return value;
    }
}
