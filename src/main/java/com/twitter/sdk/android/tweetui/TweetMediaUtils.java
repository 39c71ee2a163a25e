/*
 * Picks the first playable video variant of a media entity, in list order: mp4 on any Android
 * version, webm only from KitKat on, and null when none qualifies.
 */
package com.twitter.sdk.android.tweetui;

import android.os.Build;

import com.twitter.sdk.android.core.models.MediaEntity;
import com.twitter.sdk.android.core.models.VideoInfo;

final class TweetMediaUtils {

    static VideoInfo.Variant getSupportedVariant(MediaEntity mediaEntity) {
        for (VideoInfo.Variant currentVariant : mediaEntity.videoInfo.variants) {
            if (isVariantSupported(currentVariant)) {
                return currentVariant;
            }
        }

        return null;
    }
    static boolean isVariantSupported(VideoInfo.Variant variant) {
        // Comparing against the constant first makes a null contentType give false rather than
        // throw.
        return "video/mp4".equals(variant.contentType) ||
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && "video/webm".equals(variant.contentType);

    }
}
