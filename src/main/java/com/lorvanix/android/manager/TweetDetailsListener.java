/*
 * Relays a DetailRequest result to the caller's listener. Non-null details are first stored in the
 * DataManager's tweetsWithDetails under tweetId, and failures pass straight through. All three
 * fields must be set before the request runs.
 */
package com.lorvanix.android.manager;

import com.appspot.lorvanix.lorvanix.model.TweetWithDetails;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class TweetDetailsListener implements RequestListener<TweetWithDetails> {

	RequestListener listener;
	DataManager dataManager;
	long	  tweetId;
	
	@Override
	public void onRequestFailure(SpiceException spiceException) {
		listener.onRequestFailure(spiceException);
	}

	@Override
	public void onRequestSuccess(TweetWithDetails tweetWithDetails) {
		
		if (tweetWithDetails != null) {
			dataManager.tweetsWithDetails.put(tweetId, tweetWithDetails);
		}
		listener.onRequestSuccess(tweetWithDetails);
	}
	
}
