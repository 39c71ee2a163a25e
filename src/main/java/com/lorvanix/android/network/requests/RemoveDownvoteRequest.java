/*
 * Removes the current user's downvote from a tweet and returns true when the backend answers with
 * a body.
 */
package com.lorvanix.android.network.requests;

import android.util.Log;

import com.appspot.lorvanix.lorvanix.Lorvanix;
import com.appspot.lorvanix.lorvanix.model.Tweet;
import com.octo.android.robospice.request.SpiceRequest;
import com.lorvanix.android.LorvanixApplication;
import com.lorvanix.android.activities.TwitterLoginActivity;
import com.lorvanix.android.network.ApiService;

public class RemoveDownvoteRequest extends SpiceRequest<Boolean> {

	private static final String	TAG	= RemoveDownvoteRequest.class.getSimpleName();
	private Tweet				tweet;

	/**
	 * Leaves tweet unset; only the public constructor supplies the tweet that loadDataFromNetwork
	 * reads.
	 */
	protected RemoveDownvoteRequest() {
		super(null);
	}

	public RemoveDownvoteRequest(Tweet tweet) {
		super(Boolean.class);
		this.tweet = tweet;
	}

	 

	@Override
	public Boolean loadDataFromNetwork() throws Exception {
		Log.i(TAG, "execute remove downvote request");
		Lorvanix service = ApiService.getApiServiceHandle();
		long userId = TwitterLoginActivity.getUserId(LorvanixApplication.getContext());
		// The user id is sent even when 0 or less, as its decimal string.
		Lorvanix.UndoDownvote request = service.undoDownvote(String.valueOf(tweet.getId()), String.valueOf(userId));

		return request.execute() != null;
	}
}
