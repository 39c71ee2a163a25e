/*
 * Fetches one tweet with its details by id, without attaching a user id.
 * DataManager.getTweetDetails runs it with a TweetDetailsListener, which caches a non-null result
 * before handing it to the caller.
 */
package com.lorvanix.android.network.requests;

import com.appspot.lorvanix.lorvanix.Lorvanix;
import com.appspot.lorvanix.lorvanix.model.TweetWithDetails;
import com.octo.android.robospice.request.SpiceRequest;
import com.lorvanix.android.network.ApiService;

public class DetailRequest extends SpiceRequest<TweetWithDetails> {

	private static final String	TAG	= DetailRequest.class.getSimpleName();

	private long				tweetId;

	public DetailRequest(long tweetId) {
		super(TweetWithDetails.class);
		this.tweetId = tweetId;
	}

	

	@Override
	public TweetWithDetails loadDataFromNetwork() throws Exception {
		Lorvanix service = ApiService.getApiServiceHandle();

		return service.details(String.valueOf(tweetId)).execute();
	}

}
