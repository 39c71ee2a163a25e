/*
 * Asks the backend to add the tweet with the given id and reports whether a Tweet came back.
 */
package com.lorvanix.android.network.requests;

import android.util.Log;

import com.appspot.lorvanix.lorvanix.Lorvanix;
import com.appspot.lorvanix.lorvanix.model.Tweet;
import com.octo.android.robospice.request.SpiceRequest;
import com.lorvanix.android.LorvanixApplication;
import com.lorvanix.android.activities.TwitterLoginActivity;
import com.lorvanix.android.network.ApiService;

public class CreatePostRequest extends SpiceRequest<Boolean> {

	private static final String	TAG	= CreatePostRequest.class.getSimpleName();

	private long				tweetId;

	public CreatePostRequest(long tweetId) {
		super(Boolean.class);
		this.tweetId = tweetId;
	}

	 

	@Override
	public Boolean loadDataFromNetwork() throws Exception {
		Log.i(TAG, "execute addTweet request");
		Lorvanix service = ApiService.getApiServiceHandle();
		TwitterLoginActivity.getAccessToken(LorvanixApplication.getContext());
		TwitterLoginActivity.getAccessTokenSecret(LorvanixApplication.getContext());

		// The id travels as its decimal string, so 42 becomes "42".
		Tweet response = service.addTweet(String.valueOf(tweetId)).execute();

		// Any non-null Tweet gives true; network errors throw and surface as request failures
		// instead of false.
		return response != null;
	}

}
