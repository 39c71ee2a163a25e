/*
 * Tests creating a post in two ways. Shared text goes into NewActivity: a tweet link shows as a
 * card whose button adds the tweet to the server, and a link without a usable status ID is
 * refused. The main screen's create button shows an info dialog, then opens the Twitter composer,
 * or shows a toast if none is installed. share builds the SEND intent, and createAndConfirm signs
 * in, taps create and confirms the dialog.
 */
package com.lorvanix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.lorvanix.android.activities.NewActivity;
import com.lorvanix.android.activities.PoshActivity;
import com.lorvanix.android.util.CommonUtils;

import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class NewPostTest extends AppTestCase {

    private NewActivity share(String text) {
        return launch(new Intent(app, NewActivity.class).setAction(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text));
    }

    @Test
    public void aSharedTweetLinkShowsTheTweetAndItsButtonAddsIt() {
        // The card should show tweet 5014 even though the link sits inside other text and carries
        // a query string.
        NewActivity activity = share("Look: https://twitter.com/bob/status/5014?s=20");
        View card = activity.findViewById(R.id.container_status);
        waitFor("tweet card", card::isShown);
        // While the tweet card shows, the status text view stays hidden.
        assertFalse(activity.findViewById(R.id.text_action_send).isShown());
        assertEquals("Bob Baker", FeedTest.text(card, R.id.user_display_name));
        assertEquals("@bob", FeedTest.text(card, R.id.user_twitter_name));
        assertEquals("Look what I found at the flea market", FeedTest.text(card, R.id.posh_item_text));
        // The expected time comes from the same CommonUtils call on the server's creation time, so
        // the check does not depend on the clock.
        assertEquals(CommonUtils.getFriendlyTime(Date.from(server.tweets.get(5014L).created())),
                FeedTest.text(card, R.id.posh_item_time));
        activity.findViewById(R.id.button_create_post).performClick();
        waitFor("post added", activity::isFinishing);
        assertNotNull(server.post(5014));
    }

    @Test
    public void aLinkWithoutAStatusIdIsNoValidPost() {
        // One link has no status part and the other has a word in place of the ID. Both must show
        // the no_valid_post text and keep the create button GONE.
        for (String link : new String[] {"https://twitter.com/bob", "https://twitter.com/bob/status/latest"}) {
            NewActivity activity = share(link);
            assertEquals(app.getString(R.string.no_valid_post), FeedTest.text(activity.getWindow().getDecorView(), R.id.text_action_send));
            assertEquals(View.GONE, activity.findViewById(R.id.button_create_post).getVisibility());
        }
    }

    /** Signed in, taps PoshActivity's create button; the first tap shows the info dialog, which is confirmed. */
    private PoshActivity createAndConfirm() {
        signIn();
        PoshActivity activity = launch(PoshActivity.class);
        activity.findViewById(R.id.button_create).performClick();
        idle();
        DialogFragment info = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CreateInfoDialog");
        ((AlertDialog) info.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return activity;
    }

    @Test
    public void theInfoDialogLeadsToTheTwitterComposer() throws Exception {
        // Registers an activity that accepts plain-text SEND intents, so the app's lookup for the
        // Twitter app finds a composer to target.
        ComponentName composer = new ComponentName("com.twitter.android", "com.twitter.android.Composer");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(composer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(composer, filter);
        PoshActivity activity = createAndConfirm();
        // The composer is started for a result, with the hashtag as its prefilled text.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(composer, started.intent.getComponent());
        assertEquals("#lorvanix", started.intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withoutTheTwitterAppLaterTapsSkipTheDialogAndSaySo() {
        // With no composer registered, confirming the dialog shows a toast. A second tap on create
        // skips the dialog and shows a second toast, for two in all.
        PoshActivity activity = createAndConfirm();
        assertEquals("Twitter app not found", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.button_create).performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("CreateInfoDialog"));
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
