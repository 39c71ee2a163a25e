/*
 * Reports one tweet under the current user's id; ReportDialogFragment starts it from its report
 * button.
 */
package com.lorvanix.android.network.requests;

import android.util.Log;

import com.appspot.lorvanix.lorvanix.Lorvanix;
import com.octo.android.robospice.request.SpiceRequest;
import com.lorvanix.android.LorvanixApplication;
import com.lorvanix.android.activities.TwitterLoginActivity;
import com.lorvanix.android.network.ApiService;

/**
 * Sends a report to the backend.
 * 
 */
public class ReportRequest extends SpiceRequest<Boolean> {

	private static final String	TAG	= ReportRequest.class.getSimpleName();

	private long				tweetId;

	public ReportRequest(long tweetId) {
		super(Boolean.class);
		this.tweetId = tweetId;
	}

	 

	@Override
	public Boolean loadDataFromNetwork() throws Exception {
		Log.i(TAG, "execute report request");
		Lorvanix service = ApiService.getApiServiceHandle();
		long userId = TwitterLoginActivity.getUserId(LorvanixApplication.getContext());
		// The user id goes along even when 0 or less.
		Lorvanix.Report request = service.report(String.valueOf(tweetId), String.valueOf(userId));
		// The response is ignored; a failed call throws, and RoboSpice passes that to the
		// listener's onRequestFailure.
		request.execute();
		// Any call that returns without throwing counts as success.
		return true;
	}

}
