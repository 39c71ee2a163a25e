/*
 * Sends one upvote for a tweet to the backend as a RoboSpice request. The constructor keeps the
 * tweet. loadDataFromNetwork, run by the spice service, reads the logged-in user's id, builds the
 * upvote call with the tweet and user ids as strings, and executes it.
 */
package com.lorvanix.android.network.requests;

import android.util.Log;

import com.appspot.lorvanix.lorvanix.Lorvanix;
import com.appspot.lorvanix.lorvanix.model.Tweet;
import com.octo.android.robospice.request.SpiceRequest;
import com.lorvanix.android.LorvanixApplication;
import com.lorvanix.android.activities.TwitterLoginActivity;
import com.lorvanix.android.network.ApiService;

public class UpvoteRequest extends SpiceRequest<Boolean> {

    private static final String TAG = UpvoteRequest.class.getSimpleName();
    private Tweet tweet;

    public UpvoteRequest(Tweet tweet) {
        super(Boolean.class);
        this.tweet = tweet;
    }

    @Override
    public Boolean loadDataFromNetwork() throws Exception {
        Log.i(TAG, "execute upvote request");
        Lorvanix service =
                ApiService.getApiServiceHandle();
        long userId = TwitterLoginActivity.getUserId(LorvanixApplication.getContext());
        Lorvanix.Upvote upvote = service.upvote(String.valueOf(tweet.getId()),
                String.valueOf(userId));
        // Any non-null response counts as success; nothing inside the response is checked.
        return upvote.execute() != null;
    }
}
