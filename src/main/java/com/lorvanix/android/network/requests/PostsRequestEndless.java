/*
 * Fetches one page of the LATEST, HOT or MY stream. A null cursor asks for the first page; the
 * cursor from a previous TweetsWithCursor continues from there. DataManager.getLatestPoshs runs
 * this and caches the returned tweets.
 */
package com.lorvanix.android.network.requests;

import com.appspot.lorvanix.lorvanix.Lorvanix;
import com.appspot.lorvanix.lorvanix.model.TweetsWithCursor;
import com.octo.android.robospice.request.SpiceRequest;
import com.lorvanix.android.LorvanixApplication;
import com.lorvanix.android.activities.TwitterLoginActivity;
import com.lorvanix.android.config.StreamType;
import com.lorvanix.android.network.ApiService;

public class PostsRequestEndless extends SpiceRequest<TweetsWithCursor> {

	private static final String	TAG	= PostsRequestEndless.class.getSimpleName();

	/**
	 * Null for the first page; otherwise the cursor from the previous response.
	 */
	private String			cursor;
	private StreamType		type;

	public PostsRequestEndless(StreamType type, String cursor) {
		super(TweetsWithCursor.class);
		this.type = type;
		this.cursor = cursor;
	}

	

	@Override
	public TweetsWithCursor loadDataFromNetwork() throws Exception {

		Lorvanix service = ApiService.getApiServiceHandle();
		// Read once and shared by all three branches.
		long userId = TwitterLoginActivity.getUserId(LorvanixApplication.getContext());
		TweetsWithCursor response = null;

		// The checks are separate ifs, but type holds one value, so at most one branch runs.
		if (type == StreamType.LATEST) {
			Lorvanix.Latest req = service.latest();

			if (cursor != null) {
				req.setCursor(cursor);
			}
			if (userId > 0) {
				req.setUserId(String.valueOf(userId));
			}
			response = req.execute();
		}
		if (type == StreamType.HOT) {
			Lorvanix.Hot req = service.hot();

			if (cursor != null) {
				req.setCursor(cursor);
			}
			if (userId > 0) {
				req.setUserId(String.valueOf(userId));
			}
			response = req.execute();
		}
		if (type == StreamType.MY) {
			// MY passes the user id as a required argument even when it is 0 or less; the optional
			// userId parameter below is still set only when positive.
			Lorvanix.My req = service.my(String.valueOf(userId));

			if (cursor != null) {
				req.setCursor(cursor);
			}
			if (userId > 0) {
				req.setUserId(String.valueOf(userId));
			}
			response = req.execute();
		}

		// Stays null when type matches none of the three branches, for example a null type.
		return response;
	}
}
