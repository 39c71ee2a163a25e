package garlato.github.com.appvirality;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the builders keep across app starts: the starts without a crash since the last crash, how
 * often the rating dialog was shown and whether it was answered.
 */
public class AppViralityPreferences {

    private static final String START_COUNT = "start_count_without_crash";
    private static final String TIMES_SHOWN = "times_shown";
    private static final String ANSWERED = "answered";

    private final SharedPreferences mPreferences;

    public AppViralityPreferences(Context context) {
        mPreferences = context.getSharedPreferences("appvirality", Context.MODE_PRIVATE);
    }

    public int getStartCountWithoutCrash() {
        return mPreferences.getInt(START_COUNT, 0);
    }

    public void increaseStartCountWithoutCrash() {
        mPreferences.edit().putInt(START_COUNT, getStartCountWithoutCrash() + 1).apply();
    }

    /**
     * Written synchronously, since the process usually ends right after a crash.
     */
    public void resetStartCountWithoutCrash() {
        mPreferences.edit().putInt(START_COUNT, 0).commit();
    }

    public int getTimesShown() {
        return mPreferences.getInt(TIMES_SHOWN, 0);
    }

    public void increaseTimesShown() {
        mPreferences.edit().putInt(TIMES_SHOWN, getTimesShown() + 1).apply();
    }

    public boolean isAnswered() {
        return mPreferences.getBoolean(ANSWERED, false);
    }

    public void setAnswered() {
        mPreferences.edit().putBoolean(ANSWERED, true).apply();
    }
}
