// Stand-in for Twitter Kit's com.twitter.sdk.android.core.TwitterSession: a signed-in user and its token.
package com.twitter.sdk.android.core;

public class TwitterSession {

    public final long userId;
    public final String userName, token, secret;

    public TwitterSession(long userId, String userName, String token, String secret) {
        this.userId = userId;
        this.userName = userName;
        this.token = token;
        this.secret = secret;
    }
}
