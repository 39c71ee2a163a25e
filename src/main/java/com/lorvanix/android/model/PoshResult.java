/*
 * Wraps a page of tweets for LatestPostsRequest; setTweetList stores the given list reference
 * instead of copying its entries.
 */
package com.lorvanix.android.model;

import com.appspot.lorvanix.lorvanix.model.Tweet;

import java.util.ArrayList;
import java.util.List;

public class PoshResult {

	private List<Posh> poshList = new ArrayList<Posh>();
	private List<Tweet> tweetList = new ArrayList<Tweet>();

	public void setTweetList(List<Tweet> tweetList) {
		this.tweetList = tweetList;
	}

}
