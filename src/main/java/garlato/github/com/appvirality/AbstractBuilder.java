package garlato.github.com.appvirality;

import android.content.Context;

/**
 * Common conditions of the builders. The first builder of an app start (one Application instance)
 * counts that start as a start without a crash and installs an ExceptionHandler around the previous
 * default handler, so that a crash resets the count.
 */
public abstract class AbstractBuilder {

    /**
     * An extra condition checked whenever the builder is about to show something.
     */
    public interface CustomCondition {
        boolean shouldShow();
    }

    private static Context sCountedStart;
    private static ExceptionHandler sInstalledHandler;
    private static Thread.UncaughtExceptionHandler sWrappedHandler;

    protected final Context mContext;
    protected final AppViralityPreferences mPreferences;
    protected String mFeedbackMail;
    private int mMinStartCount;
    private int mTimesShown = Integer.MAX_VALUE;
    private CustomCondition mCustomCondition;
    private boolean mCustomConditionOnly;

    public AbstractBuilder(Context context) {
        mContext = context;
        mPreferences = new AppViralityPreferences(context);
        countStart(context.getApplicationContext());
    }

    private static synchronized void countStart(Context application) {
        if (sCountedStart == application) {
            return;
        }
        sCountedStart = application;
        AppViralityPreferences preferences = new AppViralityPreferences(application);
        preferences.increaseStartCountWithoutCrash();

        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // A later start in the same process replaces its own handler instead of stacking another.
        if (sInstalledHandler == null || previous != sInstalledHandler) {
            sWrappedHandler = previous != null ? previous : new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable throwable) {
                    System.err.println("Exception in thread \"" + thread.getName() + "\"");
                    throwable.printStackTrace();
                }
            };
        }
        sInstalledHandler = new ExceptionHandler(sWrappedHandler, preferences);
        Thread.setDefaultUncaughtExceptionHandler(sInstalledHandler);
    }

    /**
     * Only the given condition decides; the start, shown and answered conditions are ignored.
     */
    public AbstractBuilder withCustomConditionOnly(CustomCondition condition) {
        mCustomCondition = condition;
        mCustomConditionOnly = true;
        return this;
    }

    public AbstractBuilder withMinStartCount(int minStartCount) {
        mMinStartCount = minStartCount;
        return this;
    }

    public AbstractBuilder withFeedbackMail(String feedbackMail) {
        mFeedbackMail = feedbackMail;
        return this;
    }

    /**
     * @param timesShown how often at most the builder shows its dialog
     */
    public AbstractBuilder withTimesShown(int timesShown) {
        mTimesShown = timesShown;
        return this;
    }

    protected boolean shouldShow() {
        if (mCustomCondition != null && !mCustomCondition.shouldShow()) {
            return false;
        }
        return mCustomConditionOnly || (mPreferences.getStartCountWithoutCrash() >= mMinStartCount
                && mPreferences.getTimesShown() < mTimesShown && !mPreferences.isAnswered());
    }
}
