// Stand-in for Twitter Kit's entry point com.twitter.sdk.android.Twitter (Twitter Kit is served by no registry).
// Talks HTTP to the Twitter stand-in at system property twitter.apiUrl; signs in as the account system property twitter.user names.
package com.twitter.sdk.android;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class Twitter {

    /** Turns a JSON answer into a model. */
    public interface Parse<T> {
        T from(JSONObject o) throws JSONException;
    }

    /** The session lives in the kit's own preferences, like Twitter Kit's session store. */
    private static SharedPreferences store() {
        return ActivityThread.currentApplication().getSharedPreferences("twitter_kit_session", 0);
    }

    /** The signed-in session, or null. */
    public static TwitterSession getSession() {
        SharedPreferences p = store();
        String token = p.getString("token", null);
        return token == null ? null : new TwitterSession(p.getLong("user_id", 0), p.getString("user_name", null), token, p.getString("secret", null));
    }

    public static TwitterApiClient getApiClient() {
        return new TwitterApiClient(getSession());
    }

    /** Signs in as the configured account; the session is kept before success is called. */
    public static void logIn(Activity activity, final Callback<TwitterSession> callback) {
        String user = System.getProperty("twitter.user", "");
        call("POST", "oauth/login" + query("screen_name", user), null, new Parse<TwitterSession>() {
            public TwitterSession from(JSONObject o) throws JSONException {
                TwitterSession s = new TwitterSession(Long.parseLong(o.getString("user_id")), o.getString("screen_name"), o.getString("token"), o.getString("secret"));
                store().edit().putLong("user_id", s.userId).putString("user_name", s.userName).putString("token", s.token).putString("secret", s.secret).commit();
                return s;
            }
        }, callback);
    }

    /** Forgets the session and ends it at the server. */
    public static void logOut() {
        TwitterSession session = getSession();
        store().edit().clear().commit();
        if (session != null) {
            call("POST", "oauth/logout", session, null, null);
        }
    }

    /** "?k=v&..." of the pairs whose value isn't null. */
    public static String query(Object... kv) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                b.append(b.length() == 0 ? '?' : '&').append(kv[i]).append('=').append(Uri.encode(String.valueOf(kv[i + 1])));
            }
        }
        return b.toString();
    }

    /** Runs one request on a background thread; the callback, if any, runs on the main thread. */
    @SuppressWarnings("unchecked")
    public static <T> void call(final String method, final String path, final TwitterSession session, final Parse<T> parse, final Callback<T> callback) {
        new Thread(new Runnable() {
            public void run() {
                Object out;
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("twitter.apiUrl", "https://api.twitter.com/") + path).openConnection();
                    c.setRequestMethod(method);
                    if (session != null) {
                        c.setRequestProperty("Authorization", "Bearer " + session.token);
                    }
                    int code = c.getResponseCode();
                    if (code / 100 != 2) {
                        throw new TwitterException("HTTP " + code + " for " + path);
                    }
                    try (InputStream in = c.getInputStream()) {
                        out = parse == null ? null : parse.from(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()));
                    }
                } catch (Exception e) {
                    out = e instanceof TwitterException ? e : new TwitterException(e.toString());
                }
                final Object result = out;
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            if (result instanceof TwitterException) {
                                callback.failure((TwitterException) result);
                            } else {
                                callback.success(new Result<T>((T) result));
                            }
                        }
                    });
                }
            }
        }).start();
    }
}
