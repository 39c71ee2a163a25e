/*
 * Gives access to the app's default shared preferences through the application context, so callers
 * need no Context of their own.
 */
package com.lorvanix.android.config;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lorvanix.android.LorvanixApplication;

public class Config {

    public static String PREFERENCE_NAME = "twitter_oauth";

    public static SharedPreferences getConfig() {
        return PreferenceManager.getDefaultSharedPreferences(LorvanixApplication.getContext());
    }
}
