/*
 * Checks voting on PoshActivity's first feed against the test server. An upvote updates the card's
 * count, reaches the server and is saved as sent in the local Vote table. A repeat vote only shows
 * a toast, a vote while signed out opens the sign-in dialog, and the second vote of a session
 * offers to share the app. The voters screen lists a post's voters. Votes go through tap, which
 * sends real touch events so the buttons' own touch handling runs.
 */
package com.lorvanix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.activeandroid.query.Select;
import com.lorvanix.android.activities.PoshActivity;
import com.lorvanix.android.activities.VoterActivity;
import com.lorvanix.android.model.Vote;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class VoteTest extends AppTestCase {

    @Test
    public void upvoteShowsYouReachesTheBackendAndSavesTheVote() throws Exception {
        signIn();
        RecyclerView hot = feed(launch(PoshActivity.class), 0);
        View card = item(hot, 0);
        tap(card.findViewById(R.id.posh_item_button_upvote));
        // The server's up collection holds the ids of the post's upvoters; the test waits until
        // ALICE appears in it.
        waitFor("upvote sent", () -> server.post(5002).up.contains(ALICE));
        assertEquals("10 + you", FeedTest.text(card, R.id.posh_item_number_upvotes));
        // The vote can be saved as sent after the server already has it, so this is polled rather
        // than asserted.
        waitFor("vote saved", () -> savedAndSent(5002));
    }

    @Test
    public void aSecondVoteOnAVotedPostOnlyShowsAToast() {
        signIn();
        RecyclerView hot = feed(launch(PoshActivity.class), 0);
        tap(item(hot, 2).findViewById(R.id.posh_item_button_downvote));
        assertEquals("You already voted on this post", ShadowToast.getTextOfLatestToast());
        // Post 5004 already had 2 downvotes and still has 2, so the repeat vote sent nothing.
        assertEquals(2, server.post(5004).down.size());
    }

    @Test
    public void aVoteWhileSignedOutOpensTheSignInDialog() {
        PoshActivity activity = launch(PoshActivity.class);
        tap(item(feed(activity, 0), 0).findViewById(R.id.posh_item_button_upvote));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("SigninDialog"));
        // The count is still 10, so no vote reached the server.
        assertEquals(10, server.post(5002).up.size());
    }

    @Test
    public void theSecondVoteOfASessionOffersToShareTheApp() {
        signIn();
        PoshActivity activity = launch(PoshActivity.class);
        RecyclerView hot = feed(activity, 0);
        tap(item(hot, 0).findViewById(R.id.posh_item_button_upvote));
        // One vote alone brings no snackbar.
        assertEquals(null, activity.findViewById(android.support.design.R.id.snackbar_action));
        tap(item(hot, 1).findViewById(R.id.posh_item_button_downvote));
        // The snackbar appears some time after the second vote, so the test waits for its action
        // view.
        waitFor("snackbar", () -> activity.findViewById(android.support.design.R.id.snackbar_action) != null);
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        // The share offer opens a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void votersListUpvotersThenDownvotersAndOpenTheirProfiles() {
        PoshActivity activity = launch(PoshActivity.class);
        item(feed(activity, 0), 0).findViewById(R.id.posh_item_votes_container).performClick();
        VoterActivity voters = launch(shadowOf(activity).getNextStartedActivity());
        RecyclerView list = (RecyclerView) voters.findViewById(R.id.recylcerview);
        // Post 5002 has 10 upvoters, so positions 0 to 9 are upvoters and position 10, the last of
        // 11, is its single downvoter.
        assertEquals("downvoted", FeedTest.text(item(list, 10), R.id.votes_text));
        assertEquals(11, list.getAdapter().getItemCount());
        View first = item(list, 0);
        assertEquals("upvoted", FeedTest.text(first, R.id.votes_text));
        first.performClick();
        Uri profile = shadowOf(voters).getNextStartedActivity().getData();
        // The profile link carries the voter's id as user_id, which must be one of the post's
        // upvoters.
        assertTrue(server.post(5002).up.contains(Long.parseLong(profile.getQueryParameter("user_id"))));
    }

    /** Presses and releases a view as a finger would. */
    private void tap(View view) {
        // Down at time 0 and up at 50 ms at the same point makes a short press, well under the
        // long-press timeout, so the view treats it as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle();
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // Many idle rounds let work that each run posts to the main looper run in turn.
        for (int i = 0; i < 100; i++) {
            idle();
        }
    }

    private static boolean savedAndSent(long tweetId) {
        List<Vote> votes = new Select().from(Vote.class).execute();
        for (Vote vote : votes) {
            if (vote.getTweetId() == tweetId) {
                try {
                    // sent is private in Vote, so it is read through reflection; a missing field
                    // fails the test as an AssertionError.
                    Field sent = Vote.class.getDeclaredField("sent");
                    sent.setAccessible(true);
                    return sent.getBoolean(vote);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        // No saved Vote for this tweet yet gives false, so waitFor keeps polling.
        return false;
    }
}
