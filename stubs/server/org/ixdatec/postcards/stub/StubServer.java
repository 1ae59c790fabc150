/*
 * Stand-in for the app's backend, which cannot be had here: the puzzle API (PostcardsApi), the
 * billing and push services (BillingApi, SpsApi), the public pictures (PublicApi) and the
 * sign-in server's OAuth2 token endpoint. It keeps everything in memory.
 *
 * Start: mvn -B -q test-compile exec:java -Dexec.classpathScope=test [-Dstub.port=PORT]
 * (port 8089 by default, the one of R.string.api_base_url). Tests start it in-process with
 * StubServer.start(0).
 */
package org.ixdatec.postcards.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class StubServer {
    public static final int DEFAULT_PORT = 8089;
    public static final long TOKEN_LIFETIME_SEC = 3600;
    /** The free tier's dose: twelve, so that the paid places 9 and 11 are in a free user's feed. */
    public static final int DOSE_ITEMS = 12;
    public static final int DOSE_TIMEOUT_SEC = 6 * 3600;

    private final HttpServer server;
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final Set<String> activeUsers = ConcurrentHashMap.newKeySet();
    private final AtomicInteger issued = new AtomicInteger();

    /** Posted user events, each "TYPE body", in arrival order. */
    public final List<String> userEvents = new CopyOnWriteArrayList<>();
    public static final int DEFAULT_PUZZLES = StubPuzzles.COUNT;
    /** For tests: the dose of the free tier that the config answers. */
    public volatile int doseItems = DOSE_ITEMS;
    /** For tests: how many puzzles the feed holds (ids 1..puzzleCount), and whether it answers 503. */
    public volatile int puzzleCount = DEFAULT_PUZZLES;
    public volatile boolean feedDown;
    /** For tests only: posted user events are refused (a false ack) and not recorded. */
    public volatile boolean refuseEvents;
    /** For tests only: how many of the next purchase verifications answer 500. */
    public final AtomicInteger failingVerifications = new AtomicInteger();
    /** The last push token of each user. */
    public final Map<String, String> pushTokens = new ConcurrentHashMap<>();

    private StubServer(HttpServer server) {
        this.server = server;
        server.createContext("/", this::handle);
    }

    /** Serves on 127.0.0.1 at port (0 for any free port). */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer stub = new StubServer(http);
        http.start();
        return stub;
    }

    public static void main(String[] args) throws Exception {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", DEFAULT_PORT));
        System.out.println("Postcards stub server at " + stub.url());
        Thread.currentThread().join();
    }

    /** The base address, ending with "/". */
    public String url() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Makes every access token issued so far unknown, as if expired; refresh tokens stay good. */
    public void expireAccessTokens() {
        accessTokens.clear();
    }

    /** For tests only: the user's subscription becomes active (or not). */
    public void setSubscriptionActive(String user, boolean active) {
        if (active) {
            activeUsers.add(user);
        } else {
            activeUsers.remove(user);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.length == 2 && (path[0].equals("images") || path[0].equals("backs")) && method.equals("GET")) {
                long id = parseId(path[1].replace(".png", ""));
                if (!exists(id)) {
                    json(exchange, 404, "{}");
                } else {
                    send(exchange, 200, "image/png", StubPuzzles.picture(id, path[0].equals("backs")));
                }
                return;
            }
            if (path[0].equals("oauth") && method.equals("POST")) {
                token(exchange, form(body));
                return;
            }
            String user = userOf(exchange);
            if (user == null) {
                json(exchange, 401, "{\"error\":\"invalid_token\"}");
                return;
            }
            String route = method + " " + path[0] + (path.length > 1 ? "/" + path[1] : "");
            if (route.equals("GET puzzles")) {
                puzzles(exchange, query(exchange));
            } else if (method.equals("GET") && path[0].equals("puzzles") && path.length == 2) {
                long id = parseId(path[1]);
                if (exists(id)) {
                    json(exchange, 200, "[" + StubPuzzles.json(id, url()) + "]");
                } else {
                    json(exchange, 404, "[]");
                }
            } else if (route.equals("GET config")) {
                json(exchange, 200, "{\"unpaid_limits\":{\"dose_items\":" + doseItems
                        + ",\"dose_timeout_sec\":" + DOSE_TIMEOUT_SEC + "}}");
            } else if (method.equals("POST") && path[0].equals("events") && path.length == 2) {
                if (!refuseEvents) {
                    userEvents.add(path[1] + " " + body);
                }
                json(exchange, 200, "{\"ack\":" + !refuseEvents + "}");
            } else if (route.equals("GET billing/subscriptions")) {
                String state = activeUsers.contains(user) ? "ACTIVE" : "NONE_SUBSCRIPTIONS";
                json(exchange, 200, "{\"state\":\"" + state + "\"}");
            } else if (route.equals("POST billing/verify") && failingVerifications.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
                json(exchange, 500, "{}");
            } else if (route.equals("POST billing/verify")) {
                json(exchange, 200, "{\"ack\":" + activeUsers.contains(user) + "}");
            } else if (route.equals("POST push/token")) {
                pushTokens.put(user, form(body).getOrDefault("token", ""));
                json(exchange, 200, "{\"ack\":true}");
            } else {
                json(exchange, 404, "{}");
            }
        } catch (RuntimeException e) {
            json(exchange, 400, "{\"error\":\"" + e.getClass().getSimpleName() + "\"}");
        } finally {
            exchange.close();
        }
    }

    /** A page from the index in the cursor (none: the first page); next_cursor is null at the end. */
    private void puzzles(HttpExchange exchange, Map<String, String> query) throws IOException {
        if (feedDown) {
            json(exchange, 503, "{}");
            return;
        }
        int from = query.containsKey("cursor") ? Integer.parseInt(query.get("cursor")) : 0;
        int limit = Integer.parseInt(query.getOrDefault("limit", "10"));
        int to = Math.min(puzzleCount, from + limit);
        StringBuilder items = new StringBuilder();
        for (int i = from; i < to; i++) {
            items.append(items.length() > 0 ? "," : "").append(StubPuzzles.json(i + 1, url()));
        }
        String next = to < puzzleCount ? "\"" + to + "\"" : "null";
        json(exchange, 200, "{\"items\":[" + items + "],\"sorting_type_key\":\"new\",\"next_cursor\":" + next + "}");
    }

    private boolean exists(long id) {
        return id >= 1 && id <= puzzleCount;
    }

    /** Password grant for any user name, refresh grant for a refresh token it issued. */
    private void token(HttpExchange exchange, Map<String, String> form) throws IOException {
        String grant = form.getOrDefault("grant_type", "");
        String user;
        if (grant.equals("password") && form.containsKey("username")) {
            user = form.get("username");
        } else if (grant.equals("refresh_token") && refreshTokens.containsKey(form.getOrDefault("refresh_token", ""))) {
            user = refreshTokens.remove(form.get("refresh_token"));
        } else {
            json(exchange, 400, "{\"error\":\"" + (grant.equals("refresh_token") ? "invalid_grant" : "invalid_request") + "\"}");
            return;
        }
        String access = jwt(user);
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, user);
        refreshTokens.put(refresh, user);
        json(exchange, 200, "{\"access_token\":\"" + access + "\",\"token_type\":\"bearer\",\"expires_in\":"
                + TOKEN_LIFETIME_SEC + ",\"refresh_token\":\"" + refresh + "\"}");
    }

    /** An unsigned JWT ("alg":"none") naming the user in its user_name claim. */
    private String jwt(String user) {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        String header = "{\"alg\":\"none\",\"typ\":\"JWT\"}";
        String claims = "{\"user_name\":\"" + user.replace("\\", "\\\\").replace("\"", "\\\"") + "\",\"exp\":"
                + (System.currentTimeMillis() / 1000 + TOKEN_LIFETIME_SEC) + ",\"jti\":" + issued.incrementAndGet() + "}";
        return encoder.encodeToString(header.getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".";
    }

    private String userOf(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        return accessTokens.get(authorization.substring("Bearer ".length()));
    }

    private static long parseId(String id) {
        return Long.parseLong(id);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        String query = exchange.getRequestURI().getRawQuery();
        return form(query == null ? "" : query);
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> values = new HashMap<>();
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static void json(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
