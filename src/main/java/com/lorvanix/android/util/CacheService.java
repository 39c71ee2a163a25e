/*
 * Holds only a log tag constant.
 */
package com.lorvanix.android.util;

public class CacheService {
    public static final String TAG = CacheService.class.getSimpleName();

}
