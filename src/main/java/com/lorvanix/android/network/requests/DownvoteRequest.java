/*
 * Records the current user's downvote on a tweet and returns true when the backend answers with a
 * body.
 */
package com.lorvanix.android.network.requests;

import android.util.Log;

import com.appspot.lorvanix.lorvanix.Lorvanix;
import com.appspot.lorvanix.lorvanix.model.Tweet;
import com.octo.android.robospice.request.SpiceRequest;
import com.lorvanix.android.LorvanixApplication;
import com.lorvanix.android.activities.TwitterLoginActivity;
import com.lorvanix.android.network.ApiService;

public class DownvoteRequest extends SpiceRequest<Boolean> {

	private static final String	TAG	= DownvoteRequest.class.getSimpleName();
	/**
	 * The tweet must be non-null; its id is read when the request runs, not at construction.
	 */
	private Tweet				tweet;

	public DownvoteRequest(Tweet tweet) {
		super(Boolean.class);
		this.tweet = tweet;
	}

	 

	@Override
	public Boolean loadDataFromNetwork() throws Exception {
		Log.i(TAG, "execute downvote request");
		Lorvanix service = ApiService.getApiServiceHandle();
		long userId = TwitterLoginActivity.getUserId(LorvanixApplication.getContext());

		// Unlike the comment and stream requests, the user id is always sent, even when it is 0.
		Lorvanix.Downvote downvote = service.downvote(String.valueOf(tweet.getId()), String.valueOf(userId));
		return downvote.execute() != null;
	}

}
