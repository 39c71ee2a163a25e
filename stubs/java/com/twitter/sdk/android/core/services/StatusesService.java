// Stand-in for Twitter Kit's com.twitter.sdk.android.core.services.StatusesService: GET 1.1/statuses/show.json.
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.Tweet;

/**
 * Here a class holds the session and sends the call itself, whereas Twitter Kit's StatusesService
 * is a Retrofit interface.
 */
public class StatusesService {

    private final TwitterSession session;

    public StatusesService(TwitterSession session) {
        this.session = session;
    }

    public void show(Long id, Boolean trimUser, Boolean includeMyRetweet, Boolean includeEntities, Callback<Tweet> cb) {
        Twitter.call("GET", "1.1/statuses/show.json" + Twitter.query("id", id, "trim_user", trimUser,
                "include_my_retweet", includeMyRetweet, "include_entities", includeEntities), session, Tweet::new, cb);
    }
}
