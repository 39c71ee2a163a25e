/*
 * Background request that posts a comment on a tweet through the backend API and returns the
 * created Comment. DataManager forwards that Comment to its listener and appends it to any cached
 * details for the tweet.
 */
package com.lorvanix.android.network.requests;

import android.util.Log;

import com.appspot.lorvanix.lorvanix.Lorvanix;
import com.appspot.lorvanix.lorvanix.model.Comment;
import com.octo.android.robospice.request.SpiceRequest;
import com.lorvanix.android.LorvanixApplication;
import com.lorvanix.android.activities.TwitterLoginActivity;
import com.lorvanix.android.network.ApiService;

public class AddCommentRequest extends SpiceRequest<Comment> {

	private static final String TAG = AddCommentRequest.class.getSimpleName();

	private long				tweetId;
	private String				comment;
	/**
	 * A value of 0 or less means the comment is not a reply.
	 */
	private long				replyCommentId = 0;

	public AddCommentRequest(String comment, long tweetId) {
		super(Comment.class);
		this.tweetId = tweetId;
		this.comment = comment;
	}

	 

	@Override
	public Comment loadDataFromNetwork() throws Exception {
		Log.i(TAG, "execute add comment request");
		long userId = TwitterLoginActivity.getUserId(LorvanixApplication.getContext());
		Lorvanix service = ApiService.getApiServiceHandle();

		Lorvanix.Comment request = service.comment(comment, String.valueOf(tweetId));
		// A non-positive user id leaves the userId parameter off the call.
		if (userId > 0) {
			request.setUserId(String.valueOf(userId));
		}
		if (replyCommentId > 0) {
			// replyTo is sent only for a positive id, as its decimal string.
			request.setReplyTo(String.valueOf(replyCommentId));
		}
		// This is a blocking network call; an exception thrown here reaches the listener's
		// onRequestFailure.
		return request.execute();
	}

}
