/*
 * Drives sign-in and sign-out through PoshActivity as a user would. Each test checks the stored
 * session, the sign-in dialog, the sign-in and create buttons, and the tab count, which is 2 when
 * signed out and 3 when signed in. Screens that PoshActivity starts for a result are run by hand
 * in runStarted: it pauses PoshActivity, launches the started intent, lets the test act, waits for
 * the screen to finish, then passes the result code back and resumes. startPosh sets the posh
 * field that runStarted reads, so each test must call startPosh first.
 */
package com.lorvanix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Rect;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvanix.android.activities.PoshActivity;
import com.lorvanix.android.activities.TwitterLoginActivity;

import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class SignInTest extends AppTestCase {

    /**
     * Kept so that runStarted can pause, resume and deliver results to the very PoshActivity under
     * test.
     */
    private ActivityController<PoshActivity> posh;

    private PoshActivity startPosh() {
        posh = Robolectric.buildActivity(PoshActivity.class).setup();
        idle();
        return posh.get();
    }

    /** Runs the screen PoshActivity started for this request code, as the phone would, until it finishes. */
    private Activity runStarted(int requestCode, Consumer<Activity> use) {
        IntentForResult started = shadowOf(posh.get()).getNextStartedActivityForResult();
        // Request code 1338 is the sign-in screen and 1339 the profile screen. Checking the code
        // catches the wrong screen being started.
        assertEquals(requestCode, started.requestCode);
        // Pausing before the new screen opens follows the lifecycle a phone goes through when a
        // screen covers PoshActivity.
        posh.pause();
        Activity activity = launch(started.intent);
        use.accept(activity);
        waitFor("finish", activity::isFinishing);
        // The result data is null, so only the result code reaches PoshActivity.
        shadowOf(posh.get()).receiveResult(started.intent, shadowOf(activity).getResultCode(), null);
        posh.resume();
        idle();
        return activity;
    }

    /** Taps sign-in, then the dialog's sign-in button; answers the sign-in screen's result code. */
    private int signInThroughDialog(PoshActivity activity) {
        activity.findViewById(R.id.button_sign_in).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) signinDialog(activity).getDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The consumer is empty: the sign-in screen finishes without any taps. Its result code is
        // 1 on success and 2 on failure, as the tests below expect.
        return shadowOf(runStarted(1338, login -> { })).getResultCode();
    }

    private static DialogFragment signinDialog(PoshActivity activity) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SigninDialog");
    }

    private static int tabs(PoshActivity activity) {
        return ((ViewGroup) activity.findViewById(R.id.tab_bar)).getChildCount();
    }

    @Test
    public void signingInStoresTheSessionShowsCreateAndOpensTheMyTab() {
        PoshActivity activity = startPosh();
        assertEquals(2, tabs(activity));
        assertEquals(1, signInThroughDialog(activity));
        assertEquals(ALICE, TwitterLoginActivity.getUserId(app));
        assertNotNull(TwitterLoginActivity.getAccessToken(app));
        assertNotNull(TwitterLoginActivity.getAccessTokenSecret(app));
        assertNull(signinDialog(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_create).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.button_sign_in).getVisibility());
        assertEquals(3, tabs(activity));
        // Item 2 is the third tab, the one added by sign-in, so sign-in switches the pager to it.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        View my = ((ViewGroup) activity.findViewById(R.id.tab_bar)).getChildAt(2);
        Rect onScreen = new Rect();
        assertTrue(my.getGlobalVisibleRect(onScreen));
        // A visible width equal to the full width means the whole tab is on screen, not cut off at
        // the edge of the tab bar.
        assertEquals(my.getWidth(), onScreen.width());
    }

    @Test
    public void anUnknownAccountFailsAndStaysSignedOut() {
        // The account name is read from this property at sign-in; "nobody" makes the sign-in fail
        // with result code 2.
        System.setProperty("twitter.user", "nobody");
        PoshActivity activity = startPosh();
        assertEquals(2, signInThroughDialog(activity));
        assertFalse(TwitterLoginActivity.isConnected(app));
        // After a failed sign-in the dialog stays open so the user can try again.
        assertTrue(signinDialog(activity).getDialog().isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_sign_in).getVisibility());
        assertEquals(2, tabs(activity));
    }

    @Test
    public void profileShowsTheUserAndLoggingOutDropsTheMyTab() {
        // Signing in before the start makes PoshActivity come up with three tabs.
        signIn();
        PoshActivity activity = startPosh();
        assertEquals(3, tabs(activity));
        // The overflow button starts the profile screen under request code 1339.
        activity.findViewById(R.id.actionbar_overflow).performClick();
        Activity profile = runStarted(1339, p -> {
            // The user container becomes visible only after the user data has arrived, so the test
            // waits for it before reading the names.
            waitFor("user", () -> p.findViewById(R.id.container_user).getVisibility() == View.VISIBLE);
            assertEquals("Alice Archer", ((TextView) p.findViewById(R.id.user_name)).getText().toString());
            assertEquals("@alice", ((TextView) p.findViewById(R.id.user_screen_name)).getText().toString());
            p.findViewById(R.id.button_logout).performClick();
        });
        // Logging out finishes the profile with result code 1, which makes PoshActivity drop the
        // third tab.
        assertEquals(1, shadowOf(profile).getResultCode());
        assertFalse(TwitterLoginActivity.isConnected(app));
        // A user id of 0 stands for "signed out".
        assertEquals(0, TwitterLoginActivity.getUserId(app));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_sign_in).getVisibility());
        assertEquals(2, tabs(activity));
    }
}
