package com.appspot.lorvanix.lorvanix;

/**
 * Base of the lorvanix requests. Each request is bound to the Lorvanix client that created it.
 *
 * @param <T> type of the response
 */
public abstract class LorvanixRequest<T> extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest<T> {

  public LorvanixRequest(Lorvanix client, String method, String uriTemplate, Object content, Class<T> responseClass) {
    super(client, method, uriTemplate, content, responseClass);
  }

}
