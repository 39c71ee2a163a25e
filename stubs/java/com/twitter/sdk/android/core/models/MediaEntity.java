// Stand-in for Twitter Kit's com.twitter.sdk.android.core.models.MediaEntity: a picture or video of a tweet.
package com.twitter.sdk.android.core.models;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaEntity {

    public final String mediaUrl;
    /** Null for pictures. */
    public final VideoInfo videoInfo;

    public MediaEntity(JSONObject o) throws JSONException {
        mediaUrl = o.optString("media_url", null);
        JSONObject v = o.optJSONObject("video_info");
        videoInfo = v == null ? null : new VideoInfo(v);
    }
}
