package com.appspot.lorvanix.lorvanix.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonString;
import com.google.api.client.util.Data;
import com.google.api.client.util.DateTime;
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
public final class Tweet extends GenericJson {
  
  static {
    // hack to force ProGuard to consider Comment and Picture used, since they are used reflectively
    Data.nullOf(Comment.class);
    Data.nullOf(Picture.class);
  }

  @Key
  private String text;

  @Key
  private String screenName;

  @Key
  private String userName;

  @JsonString
  @Key
  private Long userId;

  @Key
  private String userPic;

  @Key
  private String userDesc;

  @Key
  private String userLoc;

  @Key
  private String lang;

  /**
   * All fields use boxed types, so a key missing from the JSON stays null instead of reading as 0
   * or false.
   */
  @Key
  private Integer totalVotes;

  @Key
  private Integer upvotes;

  @Key
  private Integer downvotes;

  @Key
  private Boolean upvotedByCurrentUser;

  @Key
  private Boolean downvotedByCurrentUser;

  /**
   * DateTime fields travel as RFC 3339 strings.
   */
  @Key
  private DateTime date;

  @Key
  private DateTime twitterDate;

  @Key
  private Double lat;

  @Key
  private Double lon;

  @Key
  private Integer retweetCount;

  @Key
  private Integer favouriteCount;

  @Key
  private List<Picture> pics;

  @Key
  private List<String> hashtags;

  @Key
  private List<Comment> latestComments;

  @Key
  private Integer commentCount;

  @Key
  private List<Video> vids;

  @Key
  private DateTime hotSince;

  @Key
  private Boolean sensitive;
  

  /**
   * Uses the same quoted-string encoding as userId.
   */
  @JsonString
  @Key
  private Long id;

  /**
   * @return value or {@code null} for none
   */
  public Integer getCommentCount() {
    return commentCount;
  }

  /**
   * @return value or {@code null} for none
   */
  public Boolean getDownvotedByCurrentUser() {
    return downvotedByCurrentUser;
  }

  /**
   * @see #getDownvotedByCurrentUser()
   */
  public Tweet setDownvotedByCurrentUser(Boolean downvotedByCurrentUser) {
    // Only the vote fields have setters. Each returns this for chaining.
    this.downvotedByCurrentUser = downvotedByCurrentUser;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getDownvotes() {
    return downvotes;
  }

  /**
   * @see #getDownvotes()
   */
  public Tweet setDownvotes(Integer downvotes) {
    this.downvotes = downvotes;
    return this;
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
  public List<Picture> getPics() {
    // Returns the stored list itself, not a copy, so changing it changes this Tweet.
    return pics;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getScreenName() {
    return screenName;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getText() {
    return text;
  }
  

  /**
   * @return value or {@code null} for none
   */
  public Integer getTotalVotes() {
    return totalVotes;
  }
  
  /**
  * @return value or {@code null} for none
  */
 public Boolean getUpvotedByCurrentUser() {
   return upvotedByCurrentUser;
 }

 /**
  * @see #getUpvotedByCurrentUser()
  */
 public Tweet setUpvotedByCurrentUser(Boolean upvotedByCurrentUser) {
   this.upvotedByCurrentUser = upvotedByCurrentUser;
   return this;
 }

  /**
   * @return value or {@code null} for none
   */
  public Integer getUpvotes() {
    return upvotes;
  }

  /**
   * @see #getUpvotes()
   */
  public Tweet setUpvotes(Integer upvotes) {
    this.upvotes = upvotes;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Long getUserId() {
    return userId;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getUserName() {
    return userName;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getUserPic() {
    return userPic;
  }

  /**
   * @return value or {@code null} for none
   */
  public List<Video> getVids() {
    return vids;
  }

  @Override
  public Tweet set(String fieldName, Object value) {
    // A name matching a @Key field writes that field. Any other name is kept as an unknown key in
    // the underlying map.
    return (Tweet) super.set(fieldName, value);
  }

  @Override
  public Tweet clone() {
    return (Tweet) super.clone();
  }

}
