// Stand-in for Twitter Kit's com.twitter.sdk.android.core.models.VideoInfo: the playable forms of a video.
package com.twitter.sdk.android.core.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class VideoInfo {

    public final List<Variant> variants = new ArrayList<>();

    public VideoInfo(JSONObject o) throws JSONException {
        JSONArray a = o.getJSONArray("variants");
        for (int i = 0; i < a.length(); i++) {
            variants.add(new Variant(a.getJSONObject(i).getString("content_type"), a.getJSONObject(i).getString("url")));
        }
    }

    /**
     * Twitter Kit's Variant also has a bitrate, and its VideoInfo an aspect ratio and a duration.
     */
    public static class Variant {

        public final String contentType, url;

        public Variant(String contentType, String url) {
            this.contentType = contentType;
            this.url = url;
        }
    }
}
