// Stand-in for Twitter Kit's com.twitter.sdk.android.core.models.Tweet, read from the API's JSON (field name as in Twitter Kit).
package com.twitter.sdk.android.core.models;

import org.json.JSONException;
import org.json.JSONObject;

public class Tweet {

    public final String text, createdAt;
    public final User user;
    /** The "extended_entities" object, or null when the tweet has none. */
    public final TweetEntities extendedEtities;

    public Tweet(JSONObject o) throws JSONException {
        text = o.getString("text");
        createdAt = o.getString("created_at");
        user = new User(o.getJSONObject("user"));
        JSONObject e = o.optJSONObject("extended_entities");
        extendedEtities = e == null ? null : new TweetEntities(e);
    }
}
