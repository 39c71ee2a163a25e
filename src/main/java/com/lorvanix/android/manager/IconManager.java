/*
 * Maps integer keys to softly referenced bitmaps, which the garbage collector may reclaim under
 * memory pressure; the constructor is private.
 */
package com.lorvanix.android.manager;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class IconManager {

	public static final String TAG = IconManager.class.getSimpleName();
	private HashMap<Integer, SoftReference<Bitmap>>	icons	= new HashMap<Integer, SoftReference<Bitmap>>();

	/**
	 * 
	 * Default-Constructor
	 */
	private IconManager() {
	}

}
