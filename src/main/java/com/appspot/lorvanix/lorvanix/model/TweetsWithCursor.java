package com.appspot.lorvanix.lorvanix.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Data;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * 
 * 
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the lorvanix.
 * </p>
 * 
 */
@SuppressWarnings("javadoc")
public final class TweetsWithCursor extends GenericJson {
  
  static {
    // hack to force ProGuard to consider Tweet used, since they are used reflectively
    Data.nullOf(Tweet.class);
  }

  /**
   * A paging token returned alongside the tweets. Hot, Latest and My each take a cursor parameter
   * that can carry it back.
   */
  @Key
  private String cursor;

  /**
   * Null, not empty, when the key is absent.
   */
  @Key
  private List<Tweet> tweets;

  /**
   * @return value or {@code null} for none
   */
  public String getCursor() {
    return cursor;
  }

  /**
   * @return value or {@code null} for none
   */
  public List<Tweet> getTweets() {
    return tweets;
  }

  @Override
  public TweetsWithCursor set(String fieldName, Object value) {
    return (TweetsWithCursor) super.set(fieldName, value);
  }

  @Override
  public TweetsWithCursor clone() {
    return (TweetsWithCursor) super.clone();
  }

}
