/*
 * Checks when PoshActivity shows the rating dialog. Each test launches the activity, moves the
 * main looper past the dialog delay and looks the dialog fragment up by the builder's tag; a
 * missing fragment means no dialog was shown. Start counts and answers carry over from one launch
 * to the next within a test, so the order of the startAndWait calls is what each test checks.
 */
package com.lorvanix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.lorvanix.android.activities.PoshActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import garlato.github.com.appvirality.AppViralityPreferences;
import garlato.github.com.appvirality.rating.RatingDialogBuilder;

public class RatingDialogTest extends AppTestCase {

    /** Launches PoshActivity, lets the 10 s delay pass and returns the rating dialog, if shown. */
    private DialogFragment startAndWait() {
        PoshActivity activity = launch(PoshActivity.class);
        // Eleven seconds is one more than the 10 s delay, so anything posted with that delay has
        // run before the lookup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // The fragment manager gives null when no fragment was added under this tag, which is what
        // the tests read as "not shown".
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(RatingDialogBuilder.TAG);
    }

    @Test
    public void firstStartShowsDialogAndFeedbackMailsAndAnswers() {
        DialogFragment dialog = startAndWait();
        assertNotNull(dialog);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@app.example", mail.getDataString());
        // Once the feedback answer is given, another start shows no dialog.
        assertNull(startAndWait());
    }

    @Test
    public void shownAtMostThreeTimes() {
        for (int i = 0; i < 4; i++) {
            // Trace: i = 0, 1 and 2 expect a dialog, and i = 3 expects none. Each pass is a new
            // launch, so the shown count persists across starts.
            assertEquals(i < 3, startAndWait() != null);
        }
    }

    @Test
    public void crashResetsStartCountAndReachesPreviousHandler() throws Exception {
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> received = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> received.add(e));
        try {
            PoshActivity activity = launch(PoshActivity.class);
            AppViralityPreferences preferences = new AppViralityPreferences(app);
            // One launch without a crash gives a count of 1.
            assertEquals(1, preferences.getStartCountWithoutCrash());
            RuntimeException crash = new RuntimeException("crash");
            Thread thread = new Thread(() -> { throw crash; });
            thread.start();
            // The uncaught handler runs on the dying thread before it terminates, so after join
            // the crash has already been handled.
            thread.join();
            assertEquals(0, preferences.getStartCountWithoutCrash());
            // The crash still reaches the handler that was default before launch, so the app
            // passes it on after resetting the count.
            assertEquals(List.of(crash), received);
            // fewer starts without a crash than the minimum: no dialog
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            assertNull(activity.getSupportFragmentManager().findFragmentByTag(RatingDialogBuilder.TAG));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
