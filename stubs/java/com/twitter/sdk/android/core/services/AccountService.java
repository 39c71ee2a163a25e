// Stand-in for Twitter Kit's com.twitter.sdk.android.core.services.AccountService: GET 1.1/account/verify_credentials.json.
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

public class AccountService {

    private final TwitterSession session;

    public AccountService(TwitterSession session) {
        this.session = session;
    }

    /** Answers the session's own user; fails when signed out. */
    public void verifyCredentials(Boolean includeEntities, Boolean skipStatus, Callback<User> cb) {
        Twitter.call("GET", "1.1/account/verify_credentials.json"
                + Twitter.query("include_entities", includeEntities, "skip_status", skipStatus), session, User::new, cb);
    }
}
