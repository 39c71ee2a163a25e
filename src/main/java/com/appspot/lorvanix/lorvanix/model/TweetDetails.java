package com.appspot.lorvanix.lorvanix.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonString;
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
public final class TweetDetails extends GenericJson {
  
  static {
    // hack to force ProGuard to consider Comment used, since they are used reflectively
    Data.nullOf(Comment.class);
  }

  /**
   * Each list is null, not empty, when its key is missing from the JSON. Getters return the stored
   * list, not a copy.
   */
  @Key
  private List<Comment> comments;

  @Key
  private List<User> downvotedBy;

  /**
   * Sent as a quoted string and parsed into a Long, as for the Tweet ids.
   */
  @JsonString
  @Key
  private Long id;

  @Key
  private List<User> upvotedBy;

  /**
   * @return value or {@code null} for none
   */
  public List<Comment> getComments() {
    return comments;
  }

  /**
   * @see #getComments()
   */
  public TweetDetails setComments(List<Comment> comments) {
    this.comments = comments;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public List<User> getDownvotedBy() {
    return downvotedBy;
  }

  /**
   * @return value or {@code null} for none
   */
  public Long getId() {
    return id;
  }

  /**
   * @return value or {@code null} for none
   */
  public List<User> getUpvotedBy() {
    return upvotedBy;
  }

  @Override
  public TweetDetails set(String fieldName, Object value) {
    return (TweetDetails) super.set(fieldName, value);
  }

  @Override
  public TweetDetails clone() {
    return (TweetDetails) super.clone();
  }

}
