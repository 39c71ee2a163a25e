// Stand-in for Twitter Kit's com.twitter.sdk.android.core.models.User, read from the API's JSON.
package com.twitter.sdk.android.core.models;

import org.json.JSONException;
import org.json.JSONObject;

public class User {

    public final String name, screenName, profileImageUrl;

    public User(JSONObject o) throws JSONException {
        name = o.getString("name");
        screenName = o.getString("screen_name");
        profileImageUrl = o.optString("profile_image_url", null);
    }
}
