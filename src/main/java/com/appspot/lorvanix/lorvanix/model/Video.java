package com.appspot.lorvanix.lorvanix.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * A video of a post: its URL and the URL of its thumbnail.
 */
@SuppressWarnings("javadoc")
public final class Video extends GenericJson {

  @Key
  private String url;

  @Key
  private String thumbUrl;

  public String getUrl() {
    return url;
  }

  public String getThumbUrl() {
    return thumbUrl;
  }

}
