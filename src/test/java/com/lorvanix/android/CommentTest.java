/*
 * Checks the comment screen opened from a feed card. It lists post 5002's comments, sends nothing
 * for blank input and appends a trimmed comment, and its commenter names and up button work. Both
 * tests start through openComments, which signs in, taps the first HOT card's comment area and
 * launches the started intent as a real CommentActivity.
 */
package com.lorvanix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.lorvanix.android.activities.CommentActivity;
import com.lorvanix.android.activities.PoshActivity;

import org.junit.Test;

public class CommentTest extends AppTestCase {

    /** Signed in, taps the comment area of the first HOT card (post 5002) and waits for its comments. */
    private CommentActivity openComments() {
        signIn();
        PoshActivity posh = launch(PoshActivity.class);
        item(feed(posh, 0), 0).findViewById(R.id.posh_item_comment_container).performClick();
        // Robolectric only records the started intent, so it is launched here to get a live
        // CommentActivity.
        CommentActivity comments = launch(shadowOf(posh).getNextStartedActivity());
        RecyclerView list = (RecyclerView) comments.findViewById(R.id.comment_list);
        // Waiting for item 2 makes sure the three existing comments have loaded before a test
        // reads the list.
        item(list, 2);
        return comments;
    }

    @Test
    public void showsThePostsCommentsAndAddsANonEmptyOne() {
        CommentActivity comments = openComments();
        RecyclerView list = (RecyclerView) comments.findViewById(R.id.comment_list);
        assertEquals("Comments", comments.getSupportActionBar().getTitle());
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Bob Baker", FeedTest.text(item(list, 0), R.id.comment_name));
        assertEquals("Great shot!", FeedTest.text(item(list, 0), R.id.comment_text));

        EditText input = (EditText) comments.findViewById(R.id.comment_input);
        // The all-space text must send nothing. Only one comment is added, so the count goes from
        // 3 to 4, and the stored text has its outer spaces trimmed.
        input.setText("   ");
        comments.findViewById(R.id.comment_send).performClick();
        input.setText(" Nice one @carol ");
        comments.findViewById(R.id.comment_send).performClick();
        waitFor("new comment", () -> list.getAdapter().getItemCount() == 4);
        assertEquals("Nice one @carol", FeedTest.text(item(list, 3), R.id.comment_text));
        assertEquals("Alice Archer", FeedTest.text(item(list, 3), R.id.comment_name));
        assertEquals("", input.getText().toString());
        assertEquals(4, server.post(5002).comments.size());
        assertEquals(ALICE, (long) server.post(5002).comments.get(3).userId());
    }

    @Test
    public void tappingACommenterOpensTheProfileAndUpGoesBack() {
        CommentActivity comments = openComments();
        item((RecyclerView) comments.findViewById(R.id.comment_list), 0).findViewById(R.id.comment_name).performClick();
        assertEquals("https://twitter.com/intent/user?user_id=1002",
                shadowOf(comments).getNextStartedActivity().getDataString());
        // android.R.id.home is the action bar's up arrow; the assertion checks that it finishes
        // the activity.
        shadowOf(comments).clickMenuItem(android.R.id.home);
        assertTrue(comments.isFinishing());
    }
}
