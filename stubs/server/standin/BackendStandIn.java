// Stand-in for the app's backend (Endpoints API lorvanix/v1) and the few Twitter API calls it makes, for tests and local runs.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;
import static java.nio.charset.StandardCharsets.UTF_8;

/** Run: {@code java stubs/server/standin/BackendStandIn.java <port, 0 = any> stubs/standin-data.txt}. State is in memory only. */
public final class BackendStandIn {
  public record User(long id, String screenName, String name, String pic) {}
  /** pics: PNG names in img/; with a video, pics.get(0) is its thumbnail. */
  public record Tweet(long id, long userId, Instant created, String text, List<String> pics, String video) {}
  public record Comment(long id, Long userId, String text, Long replyTo, Instant date) {}
  public static final class Post {
    public final Tweet tweet;
    public final Instant date;
    public final Set<Long> up = new LinkedHashSet<>(), down = new LinkedHashSet<>(), reports = new LinkedHashSet<>();
    public final List<Comment> comments = new ArrayList<>();
    Post(Tweet tweet, Instant date) { this.tweet = tweet; this.date = date; }
  }
  static final class Err extends RuntimeException {
    private static final long serialVersionUID = 1L;
    final int code;
    Err(int code, String msg) { super(msg); this.code = code; }
  }

  private static final String API = "/_ah/api/lorvanix/v1/";
  private static final DateTimeFormatter RFC = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
  /** Twitter's created_at, e.g. "Fri Dec 04 12:00:00 +0000 2026". */
  private static final DateTimeFormatter TWITTER_DATE = DateTimeFormatter.ofPattern("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH).withZone(ZoneOffset.UTC);
  public final Map<Long, User> users = new LinkedHashMap<>();
  /** All tweets of the Twitter data, posts or not. */
  public final Map<Long, Tweet> tweets = new LinkedHashMap<>();
  /** Posts by tweet id. Read under the lock (e.g. through {@link #post}) when a request may be running. */
  public final Map<Long, Post> posts = new LinkedHashMap<>();
  /** Twitter login tokens to user ids. */
  public final Map<String, Long> tokens = new HashMap<>();
  private final Path data, imgDir;
  private final HttpServer server;
  private final ExecutorService pool;
  private long nextId;

  private BackendStandIn(int port, Path data) throws IOException {
    this.data = data;
    imgDir = data.toAbsolutePath().getParent().resolve("img");
    reset();
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "standin"); t.setDaemon(true); return t; });
    server.setExecutor(pool);
    server.createContext("/", this::handle);
    server.start();
  }

  public static BackendStandIn start(int port, String dataFile) throws IOException { return new BackendStandIn(port, Path.of(dataFile)); }
  public int port() { return server.getAddress().getPort(); }
  public String rootUrl() { return "http://127.0.0.1:" + port() + "/_ah/api/"; }
  public String twitterUrl() { return "http://127.0.0.1:" + port() + "/twitter/"; }
  public void stop() { server.stop(0); pool.shutdownNow(); }
  public synchronized void clearPosts() { posts.clear(); }
  public synchronized Post post(long tweetId) { return posts.get(tweetId); }

  /** Forgets all changes: reloads the data file (users, tweets, posts, comments), drops tokens. */
  public synchronized void reset() throws IOException {
    users.clear(); tweets.clear(); posts.clear(); tokens.clear(); nextId = 9001;
    for (String line : Files.readAllLines(data, UTF_8)) {
      if (line.isBlank() || line.startsWith("#")) continue;
      String[] f = line.split("\\|", -1);
      switch (f[0]) {
        case "user" -> users.put(Long.parseLong(f[1]), new User(Long.parseLong(f[1]), f[2], f[3], f[4]));
        case "tweet" -> tweets.put(Long.parseLong(f[1]), new Tweet(Long.parseLong(f[1]), Long.parseLong(f[2]), Instant.parse(f[3]), f[4],
            f[5].isEmpty() ? List.of() : List.of(f[5].split(",")), f[6].isEmpty() ? null : f[6]));
        case "post" -> {
          Post p = new Post(Objects.requireNonNull(tweets.get(Long.parseLong(f[1])), line), Instant.parse(f[4]));
          ids(f[2], p.up); ids(f[3], p.down);
          posts.put(p.tweet.id(), p);
        }
        case "comment" -> {
          Post p = posts.get(Long.parseLong(f[1]));
          p.comments.add(new Comment(nextId++, Long.parseLong(f[2]), f[3], null, p.date.plusSeconds(600L * (p.comments.size() + 1))));
        }
        default -> throw new IOException("bad line: " + line);
      }
    }
  }

  private static void ids(String s, Set<Long> to) {
    for (String r : s.split(",")) {
      if (r.isBlank()) continue;
      String[] ab = r.trim().split("-");
      for (long i = Long.parseLong(ab[0]); i <= Long.parseLong(ab[ab.length - 1]); i++) to.add(i);
    }
  }

  public static void main(String[] a) throws IOException {
    BackendStandIn s = start(a.length > 0 ? Integer.parseInt(a[0]) : 0, a.length > 1 ? a[1] : "stubs/standin-data.txt");
    System.out.println("listening on " + s.port());
  }

  private void handle(HttpExchange ex) throws IOException {
    try {
      ex.getRequestBody().readAllBytes();
      String path = ex.getRequestURI().getPath(), out;
      Map<String, String> q = new HashMap<>();
      String raw = ex.getRequestURI().getRawQuery();
      if (raw != null) for (String kv : raw.split("&")) {
        String[] p = kv.split("=", 2);
        if (!p[0].isEmpty()) q.put(URLDecoder.decode(p[0], UTF_8), p.length > 1 ? URLDecoder.decode(p[1], UTF_8) : "");
      }
      if (path.startsWith("/img/")) {
        String name = path.substring(5);
        Path f = imgDir.resolve(name);
        if (!name.matches("[\\w-]+(\\.[\\w-]+)*") || !Files.isRegularFile(f)) throw new Err(404, "no image " + name);
        send(ex, 200, "image/png", Files.readAllBytes(f));
        return;
      }
      synchronized (this) {
        if (path.startsWith(API)) out = api(path.substring(API.length()), q);
        else if (path.startsWith("/twitter/")) out = twitter(path.substring(9), q, ex.getRequestHeaders().getFirst("Authorization"));
        else throw new Err(404, "no such path " + path);
      }
      if (out.isEmpty()) ex.sendResponseHeaders(204, -1);
      else send(ex, 200, "application/json; charset=UTF-8", out.getBytes(UTF_8));
    } catch (RuntimeException e) {
      // Failures come back as one object under "error" with a code and a message, also on the
      // /twitter/ paths, not as the "errors" array that Twitter sends.
      int code = e instanceof Err err ? err.code : 500;
      send(ex, code, "application/json; charset=UTF-8", json(j("error", j("code", code, "message", String.valueOf(e.getMessage())))).getBytes(UTF_8));
    } finally {
      ex.close();
    }
  }

  private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(code, body.length);
    ex.getResponseBody().write(body);
  }

  // ---- backend ----

  private String api(String name, Map<String, String> q) {
    Long optUser = optLong(q.get("userId"));
    long uid = optUser == null ? 0 : optUser;
    switch (name) {
      case "hot", "latest", "my" -> {
        Comparator<Post> newest = Comparator.comparing((Post p) -> p.date).reversed();
        Stream<Post> s = posts.values().stream();
        if (name.equals("hot")) s = s.sorted(Comparator.comparingInt((Post p) -> p.up.size() + p.down.size()).reversed().thenComparing(newest));
        else {
          if (name.equals("my")) { long me = number(need(q, "userId"), 400); s = s.filter(p -> p.tweet.userId() == me); }
          s = s.sorted(newest);
        }
        List<Post> all = s.toList();
        int from = q.containsKey("cursor") && !q.get("cursor").isEmpty() ? (int) number(q.get("cursor"), 400) : 0;
        int to = Math.min(all.size(), Math.max(from, 0) + 10);
        List<Object> page = new ArrayList<>();
        for (int i = Math.max(from, 0); i < to; i++) page.add(post(all.get(i), uid));
        return json(j("tweets", page, "cursor", to < all.size() ? String.valueOf(to) : null));
      }
      case "details" -> {
        Post p = post(q);
        List<Object> cs = new ArrayList<>(), ups = new ArrayList<>(), downs = new ArrayList<>();
        p.comments.forEach(c -> cs.add(comment(c)));
        p.up.forEach(u -> ups.add(user(u)));
        p.down.forEach(u -> downs.add(user(u)));
        return json(j("tweet", post(p, uid), "details", j("id", s(p.tweet.id()), "comments", cs, "upvotedBy", ups, "downvotedBy", downs)));
      }
      case "upvote", "downvote", "undoUpvote", "undoDownvote" -> {
        long u = auth(q);
        Post p = post(q);
        boolean upv = name.endsWith("pvote");
        if (name.startsWith("undo")) (upv ? p.up : p.down).remove(u);
        else { (upv ? p.down : p.up).remove(u); (upv ? p.up : p.down).add(u); }
        return json(post(p, u));
      }
      case "comment" -> {
        String text = need(q, "comment");
        Post p = post(q);
        Comment c = new Comment(nextId++, optUser, text, optLong(q.get("replyTo")), Instant.now());
        p.comments.add(c);
        return json(comment(c));
      }
      case "addTweet" -> {
        long id = number(need(q, "tweetId"), 404);
        Tweet t = tweets.get(id);
        if (t == null) throw new Err(404, "no tweet " + id);
        return json(post(posts.computeIfAbsent(id, k -> new Post(t, Instant.now())), uid));
      }
      case "report" -> {
        long u = auth(q);
        post(q).reports.add(u);
        return "";
      }
      default -> throw new Err(404, "no method " + name);
    }
  }

  private static String need(Map<String, String> q, String k) {
    String v = q.get(k);
    if (v == null || v.isEmpty()) throw new Err(400, "missing " + k);
    return v;
  }

  private static long number(String s, int code) {
    try { return Long.parseLong(s.trim()); } catch (NumberFormatException e) { throw new Err(code, "bad number " + s); }
  }

  private static Long optLong(String s) {
    try { return s == null ? null : Long.valueOf(s.trim()); } catch (NumberFormatException e) { return null; }
  }

  private static long auth(Map<String, String> q) {
    long u = number(need(q, "userId"), 401);
    if (u <= 0) throw new Err(401, "not signed in");
    return u;
  }

  private Post post(Map<String, String> q) {
    long id = number(need(q, "tweetId"), 404);
    Post p = posts.get(id);
    if (p == null) throw new Err(404, "no post " + id);
    return p;
  }

  private Map<String, Object> post(Post p, long uid) {
    Tweet t = p.tweet;
    User u = userOf(t.userId());
    List<Object> pics = new ArrayList<>(), vids = new ArrayList<>();
    if (t.video() != null) vids.add(j("url", t.video(), "thumbUrl", t.pics().isEmpty() ? null : img(t.pics().get(0))));
    else for (String n : t.pics()) { int[] wh = size(n); pics.add(j("url", img(n), "w", wh[0], "h", wh[1])); }
    return j("id", s(t.id()), "text", t.text(), "screenName", u.screenName(), "userName", u.name(), "userId", s(u.id()), "userPic", img(u.pic()),
        "totalVotes", p.up.size() + p.down.size(), "upvotes", p.up.size(), "downvotes", p.down.size(),
        "upvotedByCurrentUser", p.up.contains(uid), "downvotedByCurrentUser", p.down.contains(uid), "date", p.date, "twitterDate", t.created(),
        "pics", pics.isEmpty() ? null : pics, "vids", vids.isEmpty() ? null : vids, "commentCount", p.comments.size());
  }

  private Map<String, Object> comment(Comment c) {
    return j("id", s(c.id()), "comment", c.text(), "user", c.userId() == null ? null : user(c.userId()),
        "replyTo", c.replyTo() == null ? null : s(c.replyTo()), "date", c.date());
  }

  private Map<String, Object> user(long id) {
    User u = userOf(id);
    return j("id", s(id), "name", u.name(), "pictureUrl", img(u.pic()));
  }

  private User userOf(long id) { return users.getOrDefault(id, new User(id, null, null, null)); }

  /**
   * Profile and media picture URLs point at this server's /img/ path rather than at Twitter's
   * image hosts.
   */
  private String img(String name) { return name == null || name.isEmpty() ? null : "http://127.0.0.1:" + port() + "/img/" + name; }

  private int[] size(String name) { // width and height from the PNG header
    try {
      byte[] b = Files.readAllBytes(imgDir.resolve(name));
      return new int[] {toInt(b, 16), toInt(b, 20)};
    } catch (IOException | RuntimeException e) {
      return new int[] {0, 0};
    }
  }

  private static int toInt(byte[] b, int o) { return (b[o] & 255) << 24 | (b[o + 1] & 255) << 16 | (b[o + 2] & 255) << 8 | (b[o + 3] & 255); }

  // ---- Twitter ----

  private String twitter(String path, Map<String, String> q, String authorization) {
    // The token is read from a Bearer header, whereas Twitter's user-context calls such as
    // verify_credentials are signed with OAuth 1.0a.
    String token = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7).trim() : "";
    switch (path) {
      // This is not a Twitter endpoint: a known screen name, matched without regard to case, is
      // enough to get a fresh random token and secret, with none of Twitter's OAuth handshake or
      // user approval.
      case "oauth/login" -> {
        String name = need(q, "screen_name");
        User u = users.values().stream().filter(x -> x.screenName().equalsIgnoreCase(name)).findFirst().orElseThrow(() -> new Err(401, "unknown user " + name));
        String tok = UUID.randomUUID().toString().replace("-", "");
        tokens.put(tok, u.id());
        return json(j("user_id", s(u.id()), "screen_name", u.screenName(), "name", u.name(), "token", tok, "secret", UUID.randomUUID().toString().replace("-", "")));
      }
      // The include_entities and skip_status parameters are ignored, and the answer carries at
      // most five user fields, far fewer than Twitter's user object.
      case "1.1/account/verify_credentials.json" -> {
        Long id = tokens.get(token);
        if (id == null) throw new Err(401, "bad token");
        return json(twitterUser(userOf(id)));
      }
      // The trim_user, include_my_retweet and include_entities parameters are ignored, so the full
      // user and any media always come back, unlike Twitter, which cuts the user down to its id
      // when asked.
      case "1.1/statuses/show.json" -> {
        Tweet t = tweets.get(number(need(q, "id"), 404));
        if (t == null) throw new Err(404, "no tweet " + q.get("id"));
        List<Object> media = new ArrayList<>();
        // Each video gets a single mp4 variant with no bitrate, and each media entry carries only
        // media_url, type and video_info, fewer fields than Twitter sends; as on Twitter, a
        // video's media_url is its thumbnail.
        if (t.video() != null) media.add(j("media_url", t.pics().isEmpty() ? null : img(t.pics().get(0)), "type", "video",
            "video_info", j("variants", List.of(j("content_type", "video/mp4", "url", t.video())))));
        else for (String n : t.pics()) media.add(j("media_url", img(n), "type", "photo"));
        return json(j("id", t.id(), "id_str", s(t.id()), "text", t.text(), "created_at", TWITTER_DATE.format(t.created()),
            "user", twitterUser(userOf(t.userId())), "extended_entities", media.isEmpty() ? null : j("media", media)));
      }
      // This is not a Twitter endpoint; it only forgets the bearer token and answers an empty
      // object, even when the token was unknown.
      case "oauth/logout" -> {
        tokens.remove(token);
        return "{}";
      }
      default -> throw new Err(404, "no such path /twitter/" + path);
    }
  }

  private Map<String, Object> twitterUser(User u) {
    return j("id", u.id(), "id_str", s(u.id()), "name", u.name(), "screen_name", u.screenName(), "profile_image_url", img(u.pic()));
  }

  // ---- JSON writing: maps are objects (null values left out), collections arrays, numbers and booleans bare, instants RFC 3339 ----

  private static String s(long v) { return String.valueOf(v); }

  private static Map<String, Object> j(Object... kv) {
    Map<String, Object> m = new LinkedHashMap<>();
    for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
    return m;
  }

  static String json(Object v) {
    StringBuilder b = new StringBuilder();
    write(b, v);
    return b.toString();
  }

  private static void write(StringBuilder b, Object v) {
    if (v instanceof Map<?, ?> m) {
      b.append('{');
      String sep = "";
      for (Map.Entry<?, ?> e : m.entrySet()) {
        if (e.getValue() == null) continue;
        b.append(sep); sep = ",";
        write(b, String.valueOf(e.getKey()));
        b.append(':');
        write(b, e.getValue());
      }
      b.append('}');
    } else if (v instanceof Collection<?> c) {
      b.append('[');
      String sep = "";
      for (Object o : c) { b.append(sep); sep = ","; write(b, o); }
      b.append(']');
    } else if (v instanceof Number || v instanceof Boolean) {
      b.append(v);
    } else if (v instanceof Instant t) {
      write(b, RFC.format(t));
    } else {
      b.append('"');
      for (char ch : String.valueOf(v).toCharArray()) {
        switch (ch) {
          case '"' -> b.append("\\\"");
          case '\\' -> b.append("\\\\");
          case '\n' -> b.append("\\n");
          case '\r' -> b.append("\\r");
          case '\t' -> b.append("\\t");
          default -> { if (ch < 0x20 || ch == 0x2028 || ch == 0x2029) b.append(String.format("\\u%04x", (int) ch)); else b.append(ch); }
        }
      }
      b.append('"');
    }
  }
}
