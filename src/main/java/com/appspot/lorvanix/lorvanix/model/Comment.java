package com.appspot.lorvanix.lorvanix.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonString;
import com.google.api.client.util.Key;

/**
 * A comment on a post, with the user who wrote it.
 */
@SuppressWarnings("javadoc")
public final class Comment extends GenericJson {

  @JsonString
  @Key
  private Long id;

  @Key
  private String comment;

  @Key
  private User user;

  public Long getId() {
    return id;
  }

  public String getComment() {
    return comment;
  }

  public User getUser() {
    return user;
  }

}
