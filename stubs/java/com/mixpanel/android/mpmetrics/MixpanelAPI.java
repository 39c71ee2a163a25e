// Stand-in for Mixpanel's analytics client, whose service can't be reached from here: it takes the
// calls the app makes and writes them to the log instead of sending them.
package com.mixpanel.android.mpmetrics;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class MixpanelAPI {

    private static final String TAG = "MixpanelAPI";
    private static MixpanelAPI instance;
    private final People people = new People();

    public static synchronized MixpanelAPI getInstance(Context context, String token) {
        if (instance == null) {
            instance = new MixpanelAPI();
        }
        return instance;
    }

    public void identify(String distinctId) {
        Log.d(TAG, "identify " + distinctId);
    }

    public void track(String eventName, JSONObject properties) {
        Log.d(TAG, "track " + eventName + " " + properties);
    }

    public People getPeople() {
        return people;
    }

    public static class People {

        public void identify(String distinctId) {
            Log.d(TAG, "people identify " + distinctId);
        }

        public void increment(String name, double increment) {
            Log.d(TAG, "people increment " + name + " by " + increment);
        }
    }
}
