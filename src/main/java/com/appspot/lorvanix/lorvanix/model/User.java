package com.appspot.lorvanix.lorvanix.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonString;
import com.google.api.client.util.Key;

/**
 * A Twitter user as the lorvanix server names a voter or commenter.
 */
@SuppressWarnings("javadoc")
public final class User extends GenericJson {

  @JsonString
  @Key
  private Long id;

  @Key
  private String name;

  @Key
  private String pictureUrl;

  public Long getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getPictureUrl() {
    return pictureUrl;
  }

}
