/*
 * Fetches the first page of the latest stream, with no cursor or user id, and wraps its tweets in
 * a PoshResult.
 */
package com.lorvanix.android.network.requests;

import android.util.Log;

import com.appspot.lorvanix.lorvanix.Lorvanix;
import com.appspot.lorvanix.lorvanix.model.TweetsWithCursor;
import com.octo.android.robospice.request.SpiceRequest;
import com.lorvanix.android.model.PoshResult;
import com.lorvanix.android.network.ApiService;

public class LatestPostsRequest extends SpiceRequest<PoshResult> {

	private static final String	TAG	= LatestPostsRequest.class.getSimpleName();

	/**
	 * Protected, so only subclasses or classes in this package can construct it.
	 */
	protected LatestPostsRequest() {
		super(null);
	}

	
	@Override
	public PoshResult loadDataFromNetwork() throws Exception {
		Lorvanix service = ApiService.getApiServiceHandle();

		TweetsWithCursor latest = service.latest().execute();

		// The cursor is only logged and not returned, so callers cannot ask for the next page.
		Log.d(TAG, "cursor: " + latest.getCursor());
		PoshResult result = new PoshResult();
		result.setTweetList(latest.getTweets());
		return result;
	}
}
