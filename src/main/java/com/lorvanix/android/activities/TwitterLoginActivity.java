/*
 * Runs the Twitter SDK login flow behind a bare progress bar and stores the resulting session in
 * private shared preferences. On success it saves the user id, token and secret, flags the post
 * lists for refresh, ties analytics to the user and finishes. On failure it logs the error and
 * finishes. The static helpers read the same preferences from any context, so a session counts as
 * present exactly when a token is stored. logout removes all three keys and also signs out of the
 * SDK.
 */
package com.lorvanix.android.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;

import com.lorvanix.android.LorvanixApplication;
import com.lorvanix.android.config.Config;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Signs in with Twitter as soon as it starts and finishes with result 1 (signed in) or 2 (failed).
 * The session is kept in the preferences named Config.PREFERENCE_NAME.
 */
public class TwitterLoginActivity extends BaseActivity {

    private static final String TAG = TwitterLoginActivity.class.getSimpleName();

    private static final String USER_ID = "user_id";
    private static final String TOKEN = "oauth_token";
    private static final String SECRET = "oauth_token_secret";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is no layout file; a spinner is the whole screen while the SDK login is shown.
        setContentView(new ProgressBar(this));

        Twitter.logIn(this, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                TwitterSession session = result.data;
                // commit writes synchronously, so the caller that receives result 1 already finds
                // the session in the preferences.
                getPreferences(TwitterLoginActivity.this).edit().putLong(USER_ID, session.userId)
                        .putString(TOKEN, session.token).putString(SECRET, session.secret).commit();
                // PoshActivity refreshes its lists and opens the MY tab once on its next resume.
                Config.getConfig().edit().putBoolean("refresh_posh_list", true).commit();
                // Called after the user id is saved, since identifyUser reads it back from these
                // preferences and does nothing while it is 0.
                LorvanixApplication.identifyUser();
                LorvanixApplication.trackEvent("Twitter Login", "success");
                setResult(1);
                finish();
            }

            @Override
            public void failure(TwitterException exception) {
                Log.e(TAG, "twitter login failed", exception);
                LorvanixApplication.trackEvent("Twitter Login", "failure");
                setResult(2);
                finish();
            }
        });
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(Config.PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isConnected(Context context) {
        // Checks only the token; the user id and the secret are not looked at.
        return getAccessToken(context) != null;
    }

    /**
     * The signed-in Twitter user id, or 0 when signed out.
     */
    public static long getUserId(Context context) {
        return getPreferences(context).getLong(USER_ID, 0);
    }

    public static String getAccessToken(Context context) {
        return getPreferences(context).getString(TOKEN, null);
    }

    public static String getAccessTokenSecret(Context context) {
        return getPreferences(context).getString(SECRET, null);
    }

    public static void logout(Context context) {
        getPreferences(context).edit().remove(USER_ID).remove(TOKEN).remove(SECRET).commit();
        Twitter.logOut();
    }
}
