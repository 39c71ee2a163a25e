package com.appspot.lorvanix.lorvanix.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * A picture of a post with its stated width and height.
 */
@SuppressWarnings("javadoc")
public final class Picture extends GenericJson {

  @Key
  private String url;

  @Key
  private Integer w;

  @Key
  private Integer h;

  public String getUrl() {
    return url;
  }

  public Integer getW() {
    return w;
  }

  public Integer getH() {
    return h;
  }

}
