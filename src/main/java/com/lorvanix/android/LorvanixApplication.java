/*
 * Keeps the single Application instance in a static field when the app starts, so static helpers
 * can reach the context and the Mixpanel client from anywhere. onCreate must run before any of
 * them: getContext returns null before then, and getMixpanel and the track methods read the
 * instance's field. Screens and events go through trackEvent, which wraps a single value into a
 * properties object under the key "value".
 */
package com.lorvanix.android;

import android.app.Application;
import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.lorvanix.android.activities.TwitterLoginActivity;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The application: gives static access to its context and sends the app's analytics.
 */
public class LorvanixApplication extends Application {

    private static final String MIXPANEL_TOKEN = "lorvanix-android";

    private static LorvanixApplication instance;

    private MixpanelAPI mixpanel;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ActiveAndroid.initialize(this);
        mixpanel = MixpanelAPI.getInstance(this, MIXPANEL_TOKEN);
    }

    public static Context getContext() {
        return instance;
    }

    public static MixpanelAPI getMixpanel() {
        return instance.mixpanel;
    }

    /**
     * Ties the analytics to the signed-in Twitter user; does nothing while signed out.
     */
    public static void identifyUser() {
        long userId = TwitterLoginActivity.getUserId(instance);
        if (userId > 0) {
            getMixpanel().identify(String.valueOf(userId));
            // Both the event stream and the People profile are keyed by the same decimal string of
            // the user id.
            getMixpanel().getPeople().identify(String.valueOf(userId));
        }
    }

    public static void trackScreen(String screenName) {
        // A screen view is an event named "Screen" whose value is the screen name, so
        // trackScreen("How") sends {"value":"How"}.
        trackEvent("Screen", screenName);
    }

    public static void trackEvent(String event) {
        getMixpanel().track(event, null);
    }

    public static void trackEvent(String event, String value) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("value", value);
        } catch (JSONException e) {
            // a String value is always accepted
        }
        getMixpanel().track(event, properties);
    }
}
