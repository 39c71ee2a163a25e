package garlato.github.com.appvirality;

/**
 * Resets the crash-free start count on an uncaught exception, then hands the
 * exception on to the wrapped handler.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    AppViralityPreferences mPreferences;
    private Thread.UncaughtExceptionHandler mDefaultExceptionHandler;

    /**
     * @param defaultExceptionHandler The UncaughtExceptionHandler to delegate to after handling.
     * @param preferences The preferences whose crash-free start count is reset
     */
    public ExceptionHandler(Thread.UncaughtExceptionHandler defaultExceptionHandler, AppViralityPreferences preferences) {
        this.mPreferences = preferences;
        this.mDefaultExceptionHandler = defaultExceptionHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // The count is reset before delegating, since the default handler usually ends the process
        // and anything after it may never run.
        mPreferences.resetStartCountWithoutCrash();

        mDefaultExceptionHandler.uncaughtException(thread, throwable);
    }

}
