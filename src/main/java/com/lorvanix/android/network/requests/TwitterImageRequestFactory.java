/*
 * Declares an image size enum and a target width and height, read through getters.
 */
package com.lorvanix.android.network.requests;

public class TwitterImageRequestFactory {
    public static enum ImageSize {

        THUMB, SMALL, MEDIUM,LARGE,ORIGNIAL

    }
    private int targetWidth;
    private int targetHeight;

    public int getTargetWidth() {
        return targetWidth;
    }

    public int getTargetHeight() {
        return targetHeight;
    }
}
