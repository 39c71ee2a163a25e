/*
 * Holds one static English-locale SimpleDateFormat for timestamps of day name, month, day, time,
 * zone and year.
 */
package com.lorvanix.android.model.parser;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class PoshParser {

	private static final String TAG = PoshParser.class.getSimpleName();
	private static SimpleDateFormat sf = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZZZ yyyy", Locale.ENGLISH);
}
