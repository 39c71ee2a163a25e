package com.appspot.lorvanix.lorvanix.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * 
 * 
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the lorvanix.
 * </p>
 * 
 */
@SuppressWarnings("javadoc")
public final class TweetWithDetails extends GenericJson {


  /**
   * Both parts arrive together in the Details response. Either one is null if its key is missing
   * from the JSON.
   */
  @Key
  private TweetDetails details;

  @Key
  private Tweet tweet;

  /**
   * @return value or {@code null} for none
   */
  public TweetDetails getDetails() {
    return details;
  }

  /**
   * @return value or {@code null} for none
   */
  public Tweet getTweet() {
    return tweet;
  }

  @Override
  public TweetWithDetails set(String fieldName, Object value) {
    return (TweetWithDetails) super.set(fieldName, value);
  }

  @Override
  public TweetWithDetails clone() {
    return (TweetWithDetails) super.clone();
  }

}
