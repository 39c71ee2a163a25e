/*
 * ActiveAndroid record of the user's vote on one tweet, stored in table "Vote" with one column per
 * annotated field. The sent, upvoted and downvoted flags start false. DataManager keys these
 * records by tweetId and creates missing ones in memory.
 */
package com.lorvanix.android.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Calendar;

@Table(name = "Vote")
public class Vote extends Model {

	@Column(name = "tweetId")
	private long				tweetId;

	@Column(name = "sent")
	private boolean				sent	 = false;

	@Column(name = "upvoted")
	private boolean				upvoted	 = false;

	@Column(name = "downvoted")
	private boolean				downvoted	 = false;

	@Column(name = "time")
	private Calendar			time;

	private com.appspot.lorvanix.lorvanix.model.User	user;

	public long getTweetId() {
		return tweetId;
	}

	public void setTweetId(long tweetId) {
		this.tweetId = tweetId;
	}

	public void setSent(boolean sent) {
		this.sent = sent;
	}

	public boolean isUpvoted() {
		return upvoted;
	}

	public void setUpvoted(boolean upvoted) {
		this.upvoted = upvoted;
	}

	public void setDownvoted(boolean downvoted) {
		this.downvoted = downvoted;
	}

	public void setTime(Calendar time) {
		this.time = time;
	}

	public com.appspot.lorvanix.lorvanix.model.User getUser() {
		return user;
	}

	public void setUser(com.appspot.lorvanix.lorvanix.model.User user) {
		this.user = user;
	}

}
