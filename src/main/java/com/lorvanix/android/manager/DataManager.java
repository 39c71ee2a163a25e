/*
 * Process-wide cache in front of the stream, detail and comment requests. Each fetch runs on the
 * caller's SpiceManager, and a wrapping listener stores the result in a map keyed by tweet id
 * before passing it on. Because of that order, the caller's callback can already read the cache.
 * addComment appends a posted comment to cached details, if there are any. Votes are loaded from
 * the ActiveAndroid table on the first lookup and then served from memory.
 */
package com.lorvanix.android.manager;

import com.activeandroid.query.Select;
import com.appspot.lorvanix.lorvanix.model.Comment;
import com.appspot.lorvanix.lorvanix.model.Tweet;
import com.appspot.lorvanix.lorvanix.model.TweetWithDetails;
import com.appspot.lorvanix.lorvanix.model.TweetsWithCursor;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.lorvanix.android.config.StreamType;
import com.lorvanix.android.model.Vote;
import com.lorvanix.android.network.requests.AddCommentRequest;
import com.lorvanix.android.network.requests.DetailRequest;
import com.lorvanix.android.network.requests.PostsRequestEndless;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class DataManager {

	private static DataManager				instance;
	/**
	 * Filled from stream pages; a tweet seen again on a later page replaces the earlier entry with
	 * the same id.
	 */
	private HashMap<Long, Tweet>			tweets	= new HashMap<Long, Tweet>();
	/**
	 * Package-private so that TweetDetailsListener can store fetched details here.
	 */
	HashMap<Long, TweetWithDetails>	tweetsWithDetails	= new HashMap<Long, TweetWithDetails>();
	/**
	 * Stays null until the first getVoteByTweetId call loads the table.
	 */
	private HashMap<Long, Vote>				votes;

	/**
	 * Creates the single instance on first use; later calls return the same object and its caches.
	 */
	public static DataManager getInstance() {
		if (instance == null) {
			instance = new DataManager();
		}
		return instance;
	}

	private DataManager() {

	}

	public void getLatestPoshs(SpiceManager spiceManager, StreamType type, String cursor, final RequestListener<TweetsWithCursor> listener) {

		PostsRequestEndless request = new PostsRequestEndless(type, cursor);
		spiceManager.execute(request, new RequestListener<TweetsWithCursor>() {

			@Override
			public void onRequestFailure(SpiceException spiceException) {
				listener.onRequestFailure(spiceException);
			}

			@Override
			public void onRequestSuccess(TweetsWithCursor tweetsWithCursor) {
				
				// A page without a tweet list is not cached but is still forwarded to the caller.
				if (tweetsWithCursor.getTweets() != null) {
					addTweets(tweetsWithCursor);
				}
				listener.onRequestSuccess(tweetsWithCursor);
			}
		});
	}
	
	public void addComment(SpiceManager spiceManager, String comment, final long tweetId, final RequestListener<Comment> listener) {
		spiceManager.execute(new AddCommentRequest(comment, tweetId), new RequestListener<Comment>() {

			@Override
			public void onRequestFailure(SpiceException spiceException) {
				listener.onRequestFailure(spiceException);
			}

			@Override
			public void onRequestSuccess(Comment comment) {
			
				// Only details fetched earlier through getTweetDetails are updated; otherwise the
				// comment just goes to the listener.
				TweetWithDetails tweetWithDetails = tweetsWithDetails.get(tweetId);
				if (tweetWithDetails != null) {
					// Details with no comments yet get an empty list first, so the add below
					// cannot hit null.
					if (tweetWithDetails.getDetails().getComments() == null) {
						tweetWithDetails.getDetails().setComments(new ArrayList<Comment>());
					}
					tweetWithDetails.getDetails().getComments().add(comment);
				}
				listener.onRequestSuccess(comment);
			}
		});
		
	}

	/**
	 * The listener's three fields are set before execute, since its callbacks read all of them.
	 */
	public void getTweetDetails(SpiceManager spiceManager, long tweetId, RequestListener<TweetWithDetails> listener) {
		TweetDetailsListener detailsListener = new TweetDetailsListener();
		detailsListener.listener = listener;
		detailsListener.dataManager = this;
		detailsListener.tweetId = tweetId;
		spiceManager.execute(new DetailRequest(tweetId), detailsListener);
	}

	private void addTweets(TweetsWithCursor tweetsWithCursor) {
		for (Tweet t : tweetsWithCursor.getTweets()) {
			tweets.put(t.getId(), t);
		}
	}

	public Tweet getTweetById(long tweetId) {
		return tweets.get(tweetId);
	}

	/**
	 * Never returns null. For an unknown id it creates a Vote with all flags false and the current
	 * time, and keeps it in the map without saving it to the database here.
	 */
	public Vote getVoteByTweetId(long tweetId) {

		if (votes == null) {
			setVotes();
		}

		Vote vote;
		if (votes.containsKey(tweetId)) {
			vote = votes.get(tweetId);
		} else {
			vote = new Vote();
			vote.setTweetId(tweetId);
			vote.setTime(Calendar.getInstance());
			votes.put(tweetId, vote);
		}
		return vote;
	}

	private void setVotes() {

		// Reads every Vote row once; later lookups use only the map.
		List<Vote> list = new Select().from(Vote.class).execute();

		votes = new HashMap<Long, Vote>();
		for (Vote v : list) {
			// If two rows share a tweetId, the later row in the query result overwrites the
			// earlier one.
			votes.put(v.getTweetId(), v);
		}
	}

	
}
