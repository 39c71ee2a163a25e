package com.appspot.lorvanix.lorvanix;

import com.appspot.lorvanix.lorvanix.model.Tweet;
import com.appspot.lorvanix.lorvanix.model.TweetWithDetails;
import com.appspot.lorvanix.lorvanix.model.TweetsWithCursor;
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.util.Key;

import java.io.IOException;

/**
 * Client for the lorvanix API. Every request class below is an inner, non-static class, so each
 * request is bound to the Lorvanix instance whose factory method created it. It uses that client's
 * transport, JSON factory and URLs.
 */
public class Lorvanix extends AbstractGoogleJsonClient {

  static {
    // Runs once when the class is first loaded. Any google-api-client whose major version is not
    // exactly 1, or whose minor version is below 15, fails here with IllegalStateException,
    // wrapped in ExceptionInInitializerError, before any request can be built.
    com.google.api.client.util.Preconditions.checkState(
        com.google.api.client.googleapis.GoogleUtils.MAJOR_VERSION == 1 &&
        com.google.api.client.googleapis.GoogleUtils.MINOR_VERSION >= 15,
        "You are currently running with version %s of google-api-client. " +
        "You need at least version 1.15 of google-api-client to run version " +
        "1.18.0-rc of the lorvanix library.", com.google.api.client.googleapis.GoogleUtils.VERSION);
  }

  /**
   * Create a request for the method "addTweet".
   *
   * This request holds the parameters needed by the lorvanix server.  After setting any optional
   * parameters, call the {@link AddTweet#execute()} method to invoke the remote operation. <p> To
   * get the client library version (1.18.0-rc) use {@link
   * com.google.api.client.googleapis.services.AbstractGoogleClientRequest#getLibraryVersion()}.
   * </p>
   *
   * @param tweetId
   * @return the request
   */
  public AddTweet addTweet(java.lang.String tweetId) throws IOException {
    AddTweet result = new AddTweet(tweetId);
    // Applies the client-wide initializer before the request is handed out. Every factory method
    // below repeats this step, so none returns an uninitialized request.
    initialize(result);
    return result;
  }

  public class AddTweet extends LorvanixRequest<Tweet> {

    /**
     * Appended after the root URL and service path from Builder, so the request path ends in
     * lorvanix/v1/addTweet.
     */
    private static final String REST_PATH = "addTweet";

    @Key
    private java.lang.String tweetId;

    protected AddTweet(java.lang.String tweetId) {
      // The null content argument means no request body, even for POST. Every parameter travels in
      // the query string instead, under its @Key field name, so renaming a field changes what the
      // server receives.
      super(Lorvanix.this, "POST", REST_PATH, null, Tweet.class);
      // Only null is rejected, with a NullPointerException carrying this message. An empty string
      // passes and is sent as is.
      this.tweetId = com.google.api.client.util.Preconditions.checkNotNull(tweetId, "Required parameter tweetId must be specified.");
    }

    @Override
    public AddTweet set(String parameterName, Object value) {
      // Narrows the return type so chained set calls keep the AddTweet type. The cast holds
      // because the inherited set returns this. The other request classes repeat this pattern.
      return (AddTweet) super.set(parameterName, value);
    }

  }

  /**
   * Create a request for the method "comment".
   *
   * This request holds the parameters needed by the the lorvanix server.  After setting any optional
   * parameters, call the {@link Comment#execute()} method to invoke the remote operation. <p> To
   * get the client library version (1.18.0-rc) use {@link
   * com.google.api.client.googleapis.services.AbstractGoogleClientRequest#getLibraryVersion()}.
   * </p>
   *
   * @param comment
   * @param tweetId
   * @return the request
   */
  public Comment comment(java.lang.String comment, java.lang.String tweetId) throws IOException {
    Comment result = new Comment(comment, tweetId);
    initialize(result);
    return result;
  }

  /**
   * This class shares its simple name with the model class it returns, which is why the response
   * type is written fully qualified.
   */
  public class Comment extends LorvanixRequest<com.appspot.lorvanix.lorvanix.model.Comment> {

    private static final String REST_PATH = "comment";

    @Key
    private java.lang.String comment;

    /**
     * replyTo and userId are optional. When left null they are left out of the query string.
     */
    @Key
    private java.lang.String replyTo;

    @Key
    private java.lang.String tweetId;

    @Key
    private java.lang.String userId;

    protected Comment(java.lang.String comment, java.lang.String tweetId) {
      super(Lorvanix.this, "POST", REST_PATH, null, com.appspot.lorvanix.lorvanix.model.Comment.class);
      this.comment = com.google.api.client.util.Preconditions.checkNotNull(comment, "Required parameter comment must be specified.");
      this.tweetId = com.google.api.client.util.Preconditions.checkNotNull(tweetId, "Required parameter tweetId must be specified.");
    }

    public Comment setReplyTo(java.lang.String replyTo) {
      this.replyTo = replyTo;
      return this;
    }

    public Comment setUserId(java.lang.String userId) {
      this.userId = userId;
      return this;
    }

    @Override
    public Comment set(String parameterName, Object value) {
      return (Comment) super.set(parameterName, value);
    }

  }

  /**
   * Create a request for the method "details".
   *
   * This request holds the parameters needed by the the lorvanix server.  After setting any optional
   * parameters, call the {@link Details#execute()} method to invoke the remote operation. <p> To
   * get the client library version (1.18.0-rc) use {@link
   * com.google.api.client.googleapis.services.AbstractGoogleClientRequest#getLibraryVersion()}.
   * </p>
   *
   * @param tweetId
   * @return the request
   */
  public Details details(java.lang.String tweetId) throws IOException {
    Details result = new Details(tweetId);
    initialize(result);
    return result;
  }

  public class Details extends LorvanixRequest<TweetWithDetails> {

    private static final String REST_PATH = "details";

    @Key
    private java.lang.String tweetId;

    @Key
    private java.lang.String userId;

    protected Details(java.lang.String tweetId) {
      // The response is parsed into TweetWithDetails, which pairs the Tweet with its TweetDetails.
      super(Lorvanix.this, "GET", REST_PATH, null, TweetWithDetails.class);
      this.tweetId = com.google.api.client.util.Preconditions.checkNotNull(tweetId, "Required parameter tweetId must be specified.");
    }

    @Override
    public Details set(String parameterName, Object value) {
      return (Details) super.set(parameterName, value);
    }

  }

  /**
   * Create a request for the method "downvote".
   *
   * This request holds the parameters needed by the the lorvanix server.  After setting any optional
   * parameters, call the {@link Downvote#execute()} method to invoke the remote operation. <p> To
   * get the client library version (1.18.0-rc) use {@link
   * com.google.api.client.googleapis.services.AbstractGoogleClientRequest#getLibraryVersion()}.
   * </p>
   *
   * @param tweetId
   * @param userId
   * @return the request
   */
  public Downvote downvote(java.lang.String tweetId, java.lang.String userId) throws IOException {
    Downvote result = new Downvote(tweetId, userId);
    initialize(result);
    return result;
  }

  public class Downvote extends LorvanixRequest<Tweet> {

    private static final String REST_PATH = "downvote";

    @Key
    private java.lang.String tweetId;

    @Key
    private java.lang.String userId;

    protected Downvote(java.lang.String tweetId, java.lang.String userId) {
      // Unlike Details, this request requires both tweetId and userId up front.
      super(Lorvanix.this, "POST", REST_PATH, null, Tweet.class);
      this.tweetId = com.google.api.client.util.Preconditions.checkNotNull(tweetId, "Required parameter tweetId must be specified.");
      this.userId = com.google.api.client.util.Preconditions.checkNotNull(userId, "Required parameter userId must be specified.");
    }

    @Override
    public Downvote set(String parameterName, Object value) {
      return (Downvote) super.set(parameterName, value);
    }

  }

  /**
   * Create a request for the method "hot".
   *
   * This request holds the parameters needed by the the lorvanix server.  After setting any optional
   * parameters, call the {@link Hot#execute()} method to invoke the remote operation. <p> To get
   * the client library version (1.18.0-rc) use {@link
   * com.google.api.client.googleapis.services.AbstractGoogleClientRequest#getLibraryVersion()}. </p>
   *
   * @return the request
   */
  public Hot hot() throws IOException {
    Hot result = new Hot();
    initialize(result);
    return result;
  }

  public class Hot extends LorvanixRequest<TweetsWithCursor> {

    private static final String REST_PATH = "hot";

    /**
     * Optional paging token; when it is null the request is sent without one. The TweetsWithCursor
     * response carries a cursor string that can be passed back here.
     */
    @Key
    private java.lang.String cursor;

    @Key
    private java.lang.String userId;

    protected Hot() {
      // No parameter is required, so nothing is validated at construction.
      super(Lorvanix.this, "GET", REST_PATH, null, TweetsWithCursor.class);
    }

    public Hot setCursor(java.lang.String cursor) {
      this.cursor = cursor;
      return this;
    }

    public Hot setUserId(java.lang.String userId) {
      this.userId = userId;
      return this;
    }

    @Override
    public Hot set(String parameterName, Object value) {
      return (Hot) super.set(parameterName, value);
    }

  }

  /**
   * Create a request for the method "latest".
   *
   * This request holds the parameters needed by the the lorvanix server.  After setting any optional
   * parameters, call the {@link Latest#execute()} method to invoke the remote operation. <p> To get
   * the client library version (1.18.0-rc) use {@link
   * com.google.api.client.googleapis.services.AbstractGoogleClientRequest#getLibraryVersion()}. </p>
   *
   * @return the request
   */
  public Latest latest() throws IOException {
    Latest result = new Latest();
    initialize(result);
    return result;
  }

  public class Latest extends LorvanixRequest<TweetsWithCursor> {

    private static final String REST_PATH = "latest";

    /**
     * Same optional paging fields as Hot; only REST_PATH differs.
     */
    @Key
    private java.lang.String cursor;

    @Key
    private java.lang.String userId;

    protected Latest() {
      super(Lorvanix.this, "GET", REST_PATH, null, TweetsWithCursor.class);
    }

    public Latest setCursor(java.lang.String cursor) {
      this.cursor = cursor;
      return this;
    }

    public Latest setUserId(java.lang.String userId) {
      this.userId = userId;
      return this;
    }

    @Override
    public Latest set(String parameterName, Object value) {
      return (Latest) super.set(parameterName, value);
    }

  }

  /**
   * Create a request for the method "my".
   *
   * This request holds the parameters needed by the the lorvanix server.  After setting any optional
   * parameters, call the {@link My#execute()} method to invoke the remote operation. <p> To get the
   * client library version (1.18.0-rc) use {@link
   * com.google.api.client.googleapis.services.AbstractGoogleClientRequest#getLibraryVersion()}. </p>
   *
   * @param userId
   * @return the request
   */
  public My my(java.lang.String userId) throws IOException {
    My result = new My(userId);
    initialize(result);
    return result;
  }

  public class My extends LorvanixRequest<TweetsWithCursor> {

    private static final String REST_PATH = "my";

    @Key
    private java.lang.String userId;

    @Key
    private java.lang.String cursor;

    protected My(java.lang.String userId) {
      super(Lorvanix.this, "GET", REST_PATH, null, TweetsWithCursor.class);
      // userId is required when the request is built, unlike in Hot and Latest.
      this.userId = com.google.api.client.util.Preconditions.checkNotNull(userId, "Required parameter userId must be specified.");
    }

    public My setUserId(java.lang.String userId) {
      this.userId = userId;
      return this;
    }

    public My setCursor(java.lang.String cursor) {
      this.cursor = cursor;
      return this;
    }

    @Override
    public My set(String parameterName, Object value) {
      return (My) super.set(parameterName, value);
    }

  }

  /**
   * Create a request for the method "report".
   *
   * This request holds the parameters needed by the the lorvanix server.  After setting any optional
   * parameters, call the {@link Report#execute()} method to invoke the remote operation. <p> To get
   * the client library version (1.18.0-rc) use {@link
   * com.google.api.client.googleapis.services.AbstractGoogleClientRequest#getLibraryVersion()}. </p>
   *
   * @param tweetId
   * @param userId
   * @return the request
   */
  public Report report(java.lang.String tweetId, java.lang.String userId) throws IOException {
    Report result = new Report(tweetId, userId);
    initialize(result);
    return result;
  }

  public class Report extends LorvanixRequest<Void> {

    private static final String REST_PATH = "report";

    @Key
    private java.lang.String tweetId;

    @Key
    private java.lang.String userId;

    protected Report(java.lang.String tweetId, java.lang.String userId) {
      // With Void as the response type, execute yields null and no body is parsed. Success or an
      // exception is the only outcome a caller sees.
      super(Lorvanix.this, "POST", REST_PATH, null, Void.class);
      this.tweetId = com.google.api.client.util.Preconditions.checkNotNull(tweetId, "Required parameter tweetId must be specified.");
      this.userId = com.google.api.client.util.Preconditions.checkNotNull(userId, "Required parameter userId must be specified.");
    }

    @Override
    public Report set(String parameterName, Object value) {
      return (Report) super.set(parameterName, value);
    }

  }

  /**
   * Create a request for the method "undoDownvote".
   *
   * This request holds the parameters needed by the the lorvanix server.  After setting any optional
   * parameters, call the {@link UndoDownvote#execute()} method to invoke the remote operation. <p>
   * To get the client library version (1.18.0-rc) use {@link
   * com.google.api.client.googleapis.services.AbstractGoogleClientRequest#getLibraryVersion()}. </p>
   *
   * @param tweetId
   * @param userId
   * @return the request
   */
  public UndoDownvote undoDownvote(java.lang.String tweetId, java.lang.String userId) throws IOException {
    UndoDownvote result = new UndoDownvote(tweetId, userId);
    initialize(result);
    return result;
  }

  public class UndoDownvote extends LorvanixRequest<Tweet> {

    private static final String REST_PATH = "undoDownvote";

    @Key
    private java.lang.String tweetId;

    @Key
    private java.lang.String userId;

    protected UndoDownvote(java.lang.String tweetId, java.lang.String userId) {
      // Takes the same required pair as Upvote and Downvote and also returns a Tweet.
      super(Lorvanix.this, "POST", REST_PATH, null, Tweet.class);
      this.tweetId = com.google.api.client.util.Preconditions.checkNotNull(tweetId, "Required parameter tweetId must be specified.");
      this.userId = com.google.api.client.util.Preconditions.checkNotNull(userId, "Required parameter userId must be specified.");
    }

    @Override
    public UndoDownvote set(String parameterName, Object value) {
      return (UndoDownvote) super.set(parameterName, value);
    }

  }

  /**
   * Create a request for the method "undoUpvote".
   *
   * This request holds the parameters needed by the the lorvanix server.  After setting any optional
   * parameters, call the {@link UndoUpvote#execute()} method to invoke the remote operation. <p> To
   * get the client library version (1.18.0-rc) use {@link
   * com.google.api.client.googleapis.services.AbstractGoogleClientRequest#getLibraryVersion()}. </p>
   *
   * @param tweetId
   * @param userId
   * @return the request
   */
  public UndoUpvote undoUpvote(java.lang.String tweetId, java.lang.String userId) throws IOException {
    UndoUpvote result = new UndoUpvote(tweetId, userId);
    initialize(result);
    return result;
  }

  public class UndoUpvote extends LorvanixRequest<Tweet> {

    private static final String REST_PATH = "undoUpvote";

    @Key
    private java.lang.String tweetId;

    @Key
    private java.lang.String userId;

    protected UndoUpvote(java.lang.String tweetId, java.lang.String userId) {
      super(Lorvanix.this, "POST", REST_PATH, null, Tweet.class);
      this.tweetId = com.google.api.client.util.Preconditions.checkNotNull(tweetId, "Required parameter tweetId must be specified.");
      this.userId = com.google.api.client.util.Preconditions.checkNotNull(userId, "Required parameter userId must be specified.");
    }

    @Override
    public UndoUpvote set(String parameterName, Object value) {
      return (UndoUpvote) super.set(parameterName, value);
    }

  }

  /**
   * Create a request for the method "upvote".
   *
   * This request holds the parameters needed by the the lorvanix server.  After setting any optional
   * parameters, call the {@link Upvote#execute()} method to invoke the remote operation. <p> To get
   * the client library version (1.18.0-rc) use {@link
   * com.google.api.client.googleapis.services.AbstractGoogleClientRequest#getLibraryVersion()}. </p>
   *
   * @param tweetId
   * @param userId
   * @return the request
   */
  public Upvote upvote(java.lang.String tweetId, java.lang.String userId) throws IOException {
    Upvote result = new Upvote(tweetId, userId);
    initialize(result);
    return result;
  }

  public class Upvote extends LorvanixRequest<Tweet> {

    private static final String REST_PATH = "upvote";

    @Key
    private java.lang.String tweetId;

    @Key
    private java.lang.String userId;

    protected Upvote(java.lang.String tweetId, java.lang.String userId) {
      super(Lorvanix.this, "POST", REST_PATH, null, Tweet.class);
      this.tweetId = com.google.api.client.util.Preconditions.checkNotNull(tweetId, "Required parameter tweetId must be specified.");
      this.userId = com.google.api.client.util.Preconditions.checkNotNull(userId, "Required parameter userId must be specified.");
    }

    @Override
    public Upvote set(String parameterName, Object value) {
      return (Upvote) super.set(parameterName, value);
    }

  }

  /**
   * Every factory method above routes through here, so setup added to this override reaches all
   * request types.
   */
  @Override
  protected void initialize(AbstractGoogleClientRequest<?> httpClientRequest) throws IOException {
    super.initialize(httpClientRequest);
  }

  /**
   * Builder for {@link Lorvanix}.
   */
  public static final class Builder extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient.Builder {

    /**
     * Returns an instance of a new builder.
     *
     * @param transport HTTP transport, which should normally be:
     *        <ul>
     *        <li>Google App Engine:
     *        {@code com.google.api.client.extensions.appengine.http.UrlFetchTransport}</li>
     *        <li>Android: {@code newCompatibleTransport} from
     *        {@code com.google.api.client.extensions.android.http.AndroidHttp}</li>
     *        <li>Java: {@link com.google.api.client.googleapis.javanet.GoogleNetHttpTransport#newTrustedTransport()}
     *        </li>
     *        </ul>
     * @param jsonFactory JSON factory, which may be:
     *        <ul>
     *        <li>Jackson: {@code com.google.api.client.json.jackson2.JacksonFactory}</li>
     *        <li>Google GSON: {@code com.google.api.client.json.gson.GsonFactory}</li>
     *        <li>Android Honeycomb or higher:
     *        {@code com.google.api.client.extensions.android.json.AndroidJsonFactory}</li>
     *        </ul>
     * @param httpRequestInitializer HTTP request initializer or {@code null} for none
     */
    public Builder(com.google.api.client.http.HttpTransport transport, com.google.api.client.json.JsonFactory jsonFactory,
        com.google.api.client.http.HttpRequestInitializer httpRequestInitializer) {
      // The final false turns off the legacy data wrapper, so JSON is read and written as bare
      // objects rather than inside a "data" member. The root URL and service path given here can
      // be replaced through the setters below.
      super(
          transport,
          jsonFactory,
          "https://lorvanix.appspot.com/_ah/api/",
          "lorvanix/v1/",
          httpRequestInitializer,
          false);
    }

    @Override
    public Lorvanix build() {
      // The Lorvanix constructor is package-private, so outside this package this Builder is the
      // only way to get a client.
      return new Lorvanix(this);
    }

    @Override
    public Builder setRootUrl(String rootUrl) {
      // Covariant returns keep chained calls typed as Lorvanix.Builder, so build() still returns
      // Lorvanix.
      return (Builder) super.setRootUrl(rootUrl);
    }

    @Override
    public Builder setServicePath(String servicePath) {
      return (Builder) super.setServicePath(servicePath);
    }

    @Override
    public Builder setApplicationName(String applicationName) {
      return (Builder) super.setApplicationName(applicationName);
    }
  }

  Lorvanix(Builder builder) {
    super(builder);
  }

}
