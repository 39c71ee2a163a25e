/*
 * Drives the API client's feed, detail, comment, vote, report and add requests against the local
 * backend that AppTestCase starts before each test. It checks the parsed answers and, through
 * server.post, the state that the writes left on the server. A single test makes the calls in
 * sequence, so later checks depend on earlier writes. These are the comment count on post 5002,
 * the vote counts on post 5007 and the MY count after addTweet.
 */
package com.lorvanix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.appspot.lorvanix.lorvanix.Lorvanix;
import com.appspot.lorvanix.lorvanix.model.Comment;
import com.appspot.lorvanix.lorvanix.model.Tweet;
import com.appspot.lorvanix.lorvanix.model.TweetWithDetails;
import com.appspot.lorvanix.lorvanix.model.TweetsWithCursor;
import com.google.api.client.http.HttpResponseException;
import com.lorvanix.android.network.ApiService;

import org.junit.Test;

/** Each request of the API client against the backend stand-in. */
public class ApiTest extends AppTestCase {

    @Test
    public void everyRequestReachesTheBackendAndParsesItsAnswer() throws Exception {
        // The handle is fetched inside the test, after startApp has pointed the lorvanix.rootUrl
        // property at this test's server.
        Lorvanix api = ApiService.getApiServiceHandle();

        TweetsWithCursor hot = api.hot().setUserId("1001").execute();
        assertEquals(10, hot.getTweets().size());
        assertEquals(Long.valueOf(5002), hot.getTweets().get(0).getId());
        assertEquals(Long.valueOf(1003), hot.getTweets().get(0).getUserId());
        assertEquals(40, (int) hot.getTweets().get(0).getPics().get(0).getW());
        assertTrue(hot.getTweets().get(2).getUpvotedByCurrentUser());
        assertEquals("https://video.example/v1.mp4", hot.getTweets().get(2).getVids().get(0).getUrl());
        // The first HOT page holds ten posts. Passing its cursor back returns the remaining two,
        // and a null cursor marks that page as the last.
        TweetsWithCursor next = api.hot().setCursor(hot.getCursor()).execute();
        assertEquals(2, next.getTweets().size());
        assertNull(next.getCursor());
        assertEquals(Long.valueOf(5012), api.latest().execute().getTweets().get(0).getId());
        assertEquals(2, api.my("1001").execute().getTweets().size());

        TweetWithDetails details = api.details("5002").execute();
        assertEquals(Long.valueOf(5002), details.getTweet().getId());
        assertEquals("Great shot!", details.getDetails().getComments().get(0).getComment());
        assertEquals("Bob Baker", details.getDetails().getComments().get(0).getUser().getName());

        Comment comment = api.comment("Nice", "5002").setUserId("1001").execute();
        assertEquals("Alice Archer", comment.getUser().getName());
        // The new comment is the fourth on post 5002, after its three earlier ones, so it sits at
        // index 3 of the server's list.
        assertEquals("Nice", server.post(5002).comments.get(3).text());

        // The vote calls on post 5007 build on each other. Upvote gives 1 up; downvote moves that
        // to 0 up and 1 down; undoDownvote clears the down vote; a second upvote is then undone,
        // which clears the user's flag.
        Tweet up = api.upvote("5007", "1001").execute();
        assertEquals(1, (int) up.getUpvotes());
        assertTrue(up.getUpvotedByCurrentUser());
        Tweet down = api.downvote("5007", "1001").execute();
        assertEquals(0, (int) down.getUpvotes());
        assertEquals(1, (int) down.getDownvotes());
        assertEquals(0, (int) api.undoDownvote("5007", "1001").execute().getDownvotes());
        api.upvote("5007", "1001").execute();
        assertFalse(api.undoUpvote("5007", "1001").execute().getUpvotedByCurrentUser());

        api.report("5003", "1002").execute();
        assertTrue(server.post(5003).reports.contains(1002L));

        // Adding 5013 raises the user's MY count from two to three. For an ID the server does not
        // know, execute throws HttpResponseException with status 404 instead of returning.
        assertEquals(Long.valueOf(5013), api.addTweet("5013").execute().getId());
        assertEquals(3, api.my("1001").execute().getTweets().size());
        try {
            api.addTweet("4040").execute();
            fail("unknown tweet added");
        } catch (HttpResponseException e) {
            assertEquals(404, e.getStatusCode());
        }
    }
}
