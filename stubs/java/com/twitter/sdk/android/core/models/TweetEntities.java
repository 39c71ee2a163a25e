// Stand-in for Twitter Kit's com.twitter.sdk.android.core.models.TweetEntities: the media of a tweet.
package com.twitter.sdk.android.core.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the media list is read here; Twitter Kit's TweetEntities also carries urls, user mentions,
 * hashtags and symbols.
 */
public class TweetEntities {

    public final List<MediaEntity> media = new ArrayList<>();

    public TweetEntities(JSONObject o) throws JSONException {
        JSONArray a = o.optJSONArray("media");
        for (int i = 0; a != null && i < a.length(); i++) {
            media.add(new MediaEntity(a.getJSONObject(i)));
        }
    }
}
