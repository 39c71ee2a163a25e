/*
 * Converts a long to a base-62 string using the digits 0-9, then a-z, then A-Z.
 */
package com.lorvanix.android.util;

/***
 * Base62 encoding of non-negative numbers
 ***/

public class Base62 {

    private Base62() {
    }

    public static final long BASE = 62L;
    private static final String DIGITS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public static String fromBase10(long i) {
        StringBuilder sb = new StringBuilder("");
        // Digits come out least significant first, so the builder is reversed at the end. For 125,
        // the first digit is 125 % 62 = 1 and i becomes 2, then 2 gives '2', so "12" reverses to
        // "21". Zero or negative input returns an empty string.
        while (i > 0)
            i = fromBase10(i, sb);
        return sb.reverse().toString();
    }

    private static long fromBase10(long i, StringBuilder sb) {
        int rem = (int) (i % BASE);
        sb.append(DIGITS.charAt(rem));
        return (i / BASE);
    }

}
