/*
 * Enumerates four stream kinds: HOT, LATEST, MY and LATEST_GEO.
 */
package com.lorvanix.android.config;

public enum StreamType {

    HOT, LATEST, MY, LATEST_GEO

}
