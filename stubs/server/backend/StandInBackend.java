/*
 * Stands in for the app's backend server and its CDN, which can't be had here: a small HTTP
 * server on 127.0.0.1 that answers the account, main, config and refresh-token APIs and the CDN
 * files from the data files in stubs/server/resources/backend, keeps what the app writes (watch
 * later, playback positions, recordings, logout) in memory, and checks the x-access-token header.
 * A device signs in by pairing: it shows a code that the carrier's site pairs with a user.
 *
 * Run: java -cp <test classes + gson> backend.StandInBackend [port] [dataDir]
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StandInBackend implements AutoCloseable {

    /** Where the data files are when no directory is given: stubs/server/resources/backend. */
    public static final String DEFAULT_DATA_DIR = "stubs/server/resources/backend";
    /** How long a token issued by a login or a refresh stays valid. */
    private static final long TOKEN_LIFETIME_MS = 60 * 60 * 1000L;
    private static final DateTimeFormatter ISO = DateTimeFormatter.ISO_INSTANT;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final HttpServer server;
    private final Path dataDir;

    private final JsonArray users;
    private final JsonArray carriers;
    private final JsonArray channels;
    private final JsonArray plans;
    private final JsonObject epg;
    private final JsonArray sliders;
    private final JsonArray sections;
    private final JsonArray apps;
    private final JsonArray addons;
    private final JsonArray welcomeSliders;
    private final JsonObject config;
    private final JsonObject mediaInfo;

    /** token → session; the data's tokens first, then the ones login and refresh issue. */
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** What the app writes, per user id. */
    private final Map<String, Set<String>> watchLater = new ConcurrentHashMap<>();
    /** The channel lists the users ordered, by user id. */
    private final Map<String, JsonArray> channelLists = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Integer>> positions = new ConcurrentHashMap<>();
    private final Map<String, Map<String, JsonObject>> recordings = new ConcurrentHashMap<>();
    /** Every request as "METHOD path", for a look at what the app called. */
    private final List<String> requestLog = java.util.Collections.synchronizedList(new ArrayList<>());

    private static final class Session {
        final String userId;
        final long expiresAt;
        final String refused;

        Session(String userId, long expiresAt, String refused) {
            this.userId = userId;
            this.expiresAt = expiresAt;
            this.refused = refused;
        }
    }

    /** A request the server turns down with a status and an error body. */
    private static final class Refusal extends RuntimeException {
        final int status;
        final String error;

        Refusal(int status, String error) {
            super(error);
            this.status = status;
            this.error = error;
        }
    }

    private StandInBackend(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        users = read("users.json").getAsJsonArray();
        carriers = read("carriers.json").getAsJsonArray();
        channels = read("channels.json").getAsJsonArray();
        plans = read("plans.json").getAsJsonArray();
        epg = read("epg.json").getAsJsonObject();
        sliders = read("sliders.json").getAsJsonArray();
        sections = read("sections.json").getAsJsonArray();
        apps = read("apps.json").getAsJsonArray();
        addons = read("addons.json").getAsJsonArray();
        welcomeSliders = read("welcome-sliders.json").getAsJsonArray();
        config = read("config.json").getAsJsonObject();
        mediaInfo = read("media-info.json").getAsJsonObject();
        for (JsonElement t : read("tokens.json").getAsJsonArray()) {
            JsonObject o = t.getAsJsonObject();
            long expires = Instant.parse(o.get("expiresAt").getAsString()).toEpochMilli();
            sessions.put(o.get("token").getAsString(),
                    new Session(o.get("user").getAsString(), expires, str(o, "refused")));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    /** Starts on 127.0.0.1 at the port (0 = a free one) with the data files of dataDir. */
    public static StandInBackend start(int port, Path dataDir) throws IOException {
        return new StandInBackend(port, dataDir);
    }

    /** Starts on a free port with the data files of {@link #DEFAULT_DATA_DIR}. */
    public static StandInBackend start() throws IOException {
        return start(0, Paths.get(System.getProperty("backend.data", DEFAULT_DATA_DIR)));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL of the APIs, ending with "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The base URL of the CDN files, ending with "/". */
    public String cdnBaseUrl() {
        return baseUrl() + "cdn/";
    }

    public List<String> requests() {
        synchronized (requestLog) {
            return new ArrayList<>(requestLog);
        }
    }

    @Override
    public void close() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 8300);
        Path dir = Paths.get(args.length > 1 ? args[1] : System.getProperty("backend.data", DEFAULT_DATA_DIR));
        StandInBackend backend = start(port, dir);
        System.out.println("Stand-in backend at " + backend.baseUrl() + " (CDN " + backend.cdnBaseUrl() + ")");
    }

    // ---- dispatch ----

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        requestLog.add(method + " " + path);
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Object answer = route(method, path, query(uri), body, exchange);
            if (answer == null) {
                send(exchange, 204, null);
            } else {
                send(exchange, 200, answer instanceof JsonElement ? (JsonElement) answer : gson.toJsonTree(answer));
            }
        } catch (LicenceRefusal r) {
            send(exchange, 403, r.body);
        } catch (Refusal r) {
            JsonObject error = new JsonObject();
            error.addProperty("error", r.error);
            send(exchange, r.status, error);
        } catch (RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("error", String.valueOf(e));
            send(exchange, 500, error);
        }
    }

    private Object route(String method, String path, Map<String, String> query, String body, HttpExchange ex) {
        String[] p = path.replaceAll("^/+|/+$", "").split("/");
        if (p.length >= 1 && p[0].equals("cdn")) {
            return cdn(path.substring("/cdn/".length()), ex);
        }
        String key = method + " " + path;
        switch (key) {
            case "POST /auth/login":
                return login(json(body));
            case "POST /auth/refresh":
                return refresh(json(body));
            case "POST /user/check-anonymous":
                checkVersion(json(body));
                return userEntity(anonymousUser());
            case "GET /config":
                return configFor(query);
            case "GET /carriers":
                return carriers;
            case "GET /media/categories":
                return mediaInfo.get("categories");
            case "GET /media/genres":
                return mediaInfo.get("genres");
            case "GET /welcome-sliders":
                return welcomeSlidersFor(query);
            default:
                break;
        }
        if (p.length == 3 && p[0].equals("media") && p[1].equals("events") && method.equals("GET")) {
            return event(p[2]);
        }
        if (p.length == 4 && p[0].equals("media") && p[1].equals("events") && p[3].equals("chapters") && method.equals("GET")) {
            return chaptersOf(p[2]);
        }
        if (p.length == 4 && p[0].equals("media") && p[1].equals("series") && p[3].equals("seasons") && method.equals("GET")) {
            return seasonsOf(p[2]);
        }
        if (p.length == 4 && p[0].equals("media") && p[1].equals("events") && p[3].equals("similar") && method.equals("GET")) {
            return similarEventsOf(p[2]);
        }
        if (p.length == 4 && p[0].equals("media") && p[1].equals("channels") && p[3].equals("events") && method.equals("GET")) {
            return upcomingEventsOf(p[2], query.containsKey("page") ? Integer.parseInt(query.get("page")) : 0);
        }
        if (p.length == 2 && p[0].equals("addons") && method.equals("GET")) {
            return addonDetail(p[1], null);
        }
        if (p.length == 3 && p[0].equals("addons") && method.equals("GET")) {
            return addonPart(p[1], p[2], null);
        }
        if (p.length == 4 && p[0].equals("user") && p[1].equals("addons") && method.equals("GET")) {
            return addonPart(p[2], p[3], authorize(ex));
        }
        if (p.length == 3 && p[0].equals("corners") && method.equals("GET")) {
            return corner(p[1], p[2], anonymousUser());
        }
        if (p.length == 4 && p[0].equals("user") && p[1].equals("corners") && method.equals("GET")) {
            return corner(p[2], p[3], authorize(ex));
        }
        if (p.length >= 4 && p[0].equals("drm") && p[1].equals("widevine") && method.equals("POST")) {
            // The POST body, which for a Widevine licence request carries the player's licence
            // challenge, is never passed on here, so the answer does not depend on it, whereas a
            // Widevine licence server builds its licence from that challenge.
            return licence(p, ex);
        }
        if (p.length >= 1 && p[0].equals("user")) {
            JsonObject user = authorize(ex);
            return userRoute(method, p, query, body, user, ex);
        }
        if (p.length == 3 && p[0].equals("carriers") && p[2].equals("sliders") && method.equals("GET")) {
            return slidersOf(p[1]);
        }
        if (p.length == 2 && p[0].equals("devices")) {
            return devices(method + " " + p[1], query, body);
        }
        throw new Refusal(404, "no such path: " + key);
    }

    private Object userRoute(String method, String[] p, Map<String, String> query, String body, JsonObject user, HttpExchange ex) {
        String userId = user.get("_id").getAsString();
        String what = p.length > 1 ? p[1] : "";
        String id = p.length > 2 ? p[2] : null;
        switch (method + " " + what) {
            case "GET ":
                return userEntity(user);
            case "POST check-login":
                checkVersion(json(body));
                return userEntity(user);
            case "GET channels":
                return channelsOf(user);
            case "GET channel-list":
                return channelListOf(user);
            case "PUT channel-list":
                channelLists.put(userId, reorderedChannelList(user, body));
                return null;
            case "GET plans":
                return plansOf(user);
            case "GET addons":
                if (id != null) {
                    return addonDetail(id, user);
                }
                return addonsOf(user);
            case "GET sliders":
                return sectionSliders(carrierOf(user).get("_id").getAsString(), query.get("section"));
            case "GET last-shows":
                return lastShowsOf(user, query.getOrDefault("groupBy", "Category"), query.get("title"));
            case "GET watch-later-shows":
                return watchLaterShows(userId);
            case "GET sections":
                if (query.containsKey("account") && !query.get("account").equals(str(user, "accountId"))) {
                    throw new Refusal(403, "UnexpectedError");
                }
                return sectionShows(user, Boolean.parseBoolean(query.get("restricted")));
            case "GET recorded-shows":
                return recordedShows(user);
            case "GET quota":
                return quotaOf(user);
            case "GET apps":
                return apps;
            case "GET search":
                return search(user, query.getOrDefault("q", ""), id);
            case "POST playback-request":
                return playbackRequest(user, json(body));
            case "POST logout":
                sessions.remove(token(ex));
                return null;
            case "GET watch-later":
                if (id != null) {
                    JsonObject in = new JsonObject();
                    in.addProperty("inWatchLater", watchLater.getOrDefault(userId, Set.of()).contains(id));
                    return in;
                }
                return gson.toJsonTree(new ArrayList<>(watchLater.getOrDefault(userId, Set.of())));
            case "PUT watch-later":
                event(required(id));
                watchLater.computeIfAbsent(userId, k -> java.util.Collections.synchronizedSet(new LinkedHashSet<>())).add(id);
                return null;
            case "DELETE watch-later":
                if (id == null) {
                    watchLater.remove(userId);
                } else {
                    watchLater.getOrDefault(userId, new LinkedHashSet<>()).remove(id);
                }
                return null;
            case "GET playback": {
                Integer position = positions.getOrDefault(userId, Map.of()).get(required(id));
                if (position == null) {
                    throw new Refusal(404, "no playback for " + id);
                }
                JsonObject o = new JsonObject();
                o.addProperty("_id", id);
                o.addProperty("position", position);
                return o;
            }
            case "PUT playback": {
                JsonObject in = json(body);
                positions.computeIfAbsent(userId, k -> new ConcurrentHashMap<>())
                        .put(required(id), in.get("position").getAsInt());
                return null;
            }
            case "DELETE playback":
                positions.getOrDefault(userId, new HashMap<>()).remove(required(id));
                return null;
            case "GET recordings": {
                Map<String, JsonObject> mine = recordings.getOrDefault(userId, Map.of());
                if (id == null) {
                    return gson.toJsonTree(new ArrayList<>(mine.values()));
                }
                // By the recording's id or by its event's id.
                JsonObject r = mine.get(id);
                for (JsonObject each : mine.values()) {
                    if (r == null && id.equals(each.get("eventId").getAsString())) {
                        r = each;
                    }
                }
                if (r == null) {
                    throw new Refusal(404, "no recording " + id);
                }
                return r;
            }
            case "POST recordings": {
                if (!hasFeature(user, "record")) {
                    throw new Refusal(403, "UnexpectedError");
                }
                JsonObject event = event(json(body).get("eventId").getAsString());
                JsonObject r = new JsonObject();
                r.addProperty("_id", "rec-" + event.get("_id").getAsString());
                r.addProperty("eventId", event.get("_id").getAsString());
                Instant now = Instant.now();
                r.addProperty("channelId", event.get("channelId").getAsString());
                r.addProperty("status", Instant.parse(event.get("endDate").getAsString()).isBefore(now) ? "Recorded"
                        : Instant.parse(event.get("startDate").getAsString()).isAfter(now) ? "Pending" : "Recording");
                r.add("event", event);
                recordings.computeIfAbsent(userId, k -> new ConcurrentHashMap<>()).put(r.get("_id").getAsString(), r);
                return r;
            }
            case "DELETE recordings":
                if (recordings.getOrDefault(userId, new HashMap<>()).remove(required(id)) == null) {
                    throw new Refusal(404, "no recording " + id);
                }
                return null;
            default:
                throw new Refusal(404, "no such path: " + method + " /user/" + what);
        }
    }

    /**
     * The user's recording space in hours: the total is what the user's plans give
     * ("recordingHours"), the use the length of the recorded events, rounded up to whole hours.
     */
    private JsonObject quotaOf(JsonObject user) {
        long total = 0;
        for (String planId : planIds(user)) {
            JsonObject plan = plan(planId);
            total += plan.has("recordingHours") ? plan.get("recordingHours").getAsLong() : 0;
        }
        long minutes = 0;
        for (JsonObject r : recordings.getOrDefault(user.get("_id").getAsString(), Map.of()).values()) {
            JsonObject event = r.getAsJsonObject("event");
            minutes += java.time.Duration.between(Instant.parse(event.get("startDate").getAsString()),
                    Instant.parse(event.get("endDate").getAsString())).toMinutes();
        }
        JsonObject quota = new JsonObject();
        quota.addProperty("used", (minutes + 59) / 60);
        quota.addProperty("total", total);
        return quota;
    }

    /**
     * A playback the user may start: the channel must be one the user's plans include (when
     * given), and a capability other than live needs the plan feature of that name.
     */
    private Object playbackRequest(JsonObject user, JsonObject in) {
        String channelId = str(in, "channelId");
        if (channelId == null && str(in, "eventId") != null && str(in, "eventId").contains("@")) {
            channelId = str(in, "eventId").substring(0, str(in, "eventId").indexOf('@'));
        }
        if (channelId != null) {
            boolean allowed = false;
            for (JsonElement e : channelsOf(user)) {
                JsonObject item = e.getAsJsonObject();
                allowed |= item.getAsJsonObject("master").get("_id").getAsString().equals(channelId)
                        && item.get("enabled").getAsBoolean();
            }
            if (!allowed) {
                throw new Refusal(403, "UnexpectedError");
            }
        }
        String capability = str(in, "capability");
        if (capability != null && !capability.equals("live") && !hasFeature(user, capability)) {
            throw new Refusal(403, "UnexpectedError");
        }
        return null;
    }

    // ---- auth ----

    private JsonObject authorize(HttpExchange ex) {
        String token = token(ex);
        if (token == null && ("GET".equals(ex.getRequestMethod()) || ex.getRequestURI().getPath().endsWith("/playback-request"))) {
            // A device without a token reads as the anonymous user, where the data has one.
            for (JsonElement e : users) {
                JsonObject u = e.getAsJsonObject();
                if (u.has("anonymous") && u.get("anonymous").getAsBoolean()) {
                    return u;
                }
            }
        }
        Session s = token == null ? null : sessions.get(token);
        if (s == null) {
            throw new Refusal(401, "invalid_token");
        }
        if (s.refused != null) {
            throw new Refusal(403, s.refused);
        }
        if (s.expiresAt <= System.currentTimeMillis()) {
            throw new Refusal(401, "token_expired");
        }
        JsonObject user = userById(s.userId);
        if (user.has("refused")) {
            throw new Refusal(403, user.get("refused").getAsString());
        }
        return user;
    }

    private static String token(HttpExchange ex) {
        return ex.getRequestHeaders().getFirst("x-access-token");
    }

    private JsonObject login(JsonObject in) {
        String username = str(in, "username");
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("username").getAsString().equals(username)
                    && u.get("password").getAsString().equals(str(in, "password"))) {
                return issue(u);
            }
        }
        throw new Refusal(401, "invalid_credentials");
    }

    /** The refresh token is the body's refreshToken, or else whichever of its values is one. */
    private JsonObject refresh(JsonObject in) {
        List<String> candidates = new ArrayList<>();
        if (in.has("refreshToken")) {
            candidates.add(in.get("refreshToken").getAsString());
        }
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            if (e.getValue().isJsonPrimitive()) {
                candidates.add(e.getValue().getAsString());
            }
        }
        for (String candidate : candidates) {
            for (JsonElement e : users) {
                JsonObject u = e.getAsJsonObject();
                if (u.has("refreshToken") && u.get("refreshToken").getAsString().equals(candidate)) {
                    if (u.has("refused")) {
                        throw new Refusal(403, u.get("refused").getAsString());
                    }
                    JsonObject issued = issue(u);
                    JsonObject out = new JsonObject();
                    out.add("token", issued.get("token"));
                    return out;
                }
            }
        }
        throw new Refusal(401, "invalid_refresh_token");
    }

    private JsonObject issue(JsonObject user) {
        String token = UUID.randomUUID().toString();
        long expires = System.currentTimeMillis() + TOKEN_LIFETIME_MS;
        sessions.put(token, new Session(user.get("_id").getAsString(), expires, null));
        JsonObject out = new JsonObject();
        out.addProperty("token", token);
        out.add("refreshToken", user.get("refreshToken"));
        out.add("userId", user.get("_id"));
        out.add("username", user.get("username"));
        out.addProperty("expiresAt", expires);
        return out;
    }

    /** A version below the config's minimumVersion needs an update; below optional, one is offered. */
    private void checkVersion(JsonObject in) {
        String version = str(in, "version");
        if (version == null) {
            return;
        }
        if (compareVersions(version, config.get("minimumVersion").getAsString()) < 0) {
            throw new Refusal(403, "AppNeedsRequiredUpdate");
        }
        if (compareVersions(version, config.get("latestVersion").getAsString()) < 0
                && config.has("optionalUpdateCheck") && config.get("optionalUpdateCheck").getAsBoolean()) {
            throw new Refusal(403, "AppNeedsOptionalUpdate");
        }
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int xi = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D.*", "0")) : 0;
            int yi = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D.*", "0")) : 0;
            if (xi != yi) {
                return Integer.compare(xi, yi);
            }
        }
        return 0;
    }

    // ---- answers computed from the data ----

    private JsonObject userById(String id) {
        for (JsonElement e : users) {
            if (e.getAsJsonObject().get("_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Refusal(401, "invalid_token");
    }

    private JsonObject anonymousUser() {
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            if (u.has("anonymous") && u.get("anonymous").getAsBoolean()) {
                return u;
            }
        }
        throw new Refusal(404, "no anonymous user");
    }

    private JsonObject carrierOf(JsonObject user) {
        String id = user.get("carrier").getAsString();
        for (JsonElement e : carriers) {
            if (e.getAsJsonObject().get("_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Refusal(404, "no carrier " + id);
    }

    private JsonObject plan(String id) {
        for (JsonElement e : plans) {
            if (e.getAsJsonObject().get("_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Refusal(404, "no plan " + id);
    }

    /** The plan ids the user holds: the plan and the extra plans. */
    private List<String> planIds(JsonObject user) {
        List<String> ids = new ArrayList<>();
        ids.add(user.get("plan").getAsString());
        if (user.has("extraPlans")) {
            for (JsonElement e : user.getAsJsonArray("extraPlans")) {
                ids.add(e.getAsString());
            }
        }
        return ids;
    }

    private boolean hasFeature(JsonObject user, String feature) {
        for (String planId : planIds(user)) {
            JsonObject plan = plan(planId);
            if (plan.has("features") && plan.getAsJsonArray("features").contains(new com.google.gson.JsonPrimitive(feature))) {
                return true;
            }
        }
        return false;
    }

    /** The user as the backend's user entity: the data's fields, with carrier and plans filled in. */
    private JsonObject userEntity(JsonObject user) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : user.entrySet()) {
            switch (e.getKey()) {
                case "password": case "refreshToken": case "refused": case "carrier": case "plan": case "extraPlans":
                case "channelList":
                    break;
                default:
                    out.add(e.getKey(), e.getValue());
            }
        }
        JsonObject carrier = carrierOf(user).deepCopy();
        JsonArray carrierPlans = new JsonArray();
        for (JsonElement id : carrier.getAsJsonArray("plans")) {
            carrierPlans.add(plan(id.getAsString()));
        }
        carrier.add("plans", carrierPlans);
        carrier.remove("channels");
        out.add("carrier", carrier);
        out.add("plan", plan(user.get("plan").getAsString()));
        JsonArray extra = new JsonArray();
        for (String id : planIds(user).subList(1, planIds(user).size())) {
            extra.add(plan(id));
        }
        out.add("extraPlans", extra);
        Set<String> features = new LinkedHashSet<>();
        for (String id : planIds(user)) {
            JsonObject plan = plan(id);
            if (plan.has("features")) {
                for (JsonElement f : plan.getAsJsonArray("features")) {
                    features.add(f.getAsString());
                }
            }
        }
        out.add("features", gson.toJsonTree(new ArrayList<>(features)));
        return out;
    }

    /** The carrier's channels that one of the user's plans includes, with dial and plans. */
    private JsonArray channelsOf(JsonObject user) {
        List<String> held = planIds(user);
        JsonArray out = new JsonArray();
        for (JsonElement id : carrierOf(user).getAsJsonArray("channels")) {
            JsonObject channel = channel(id.getAsString());
            boolean enabled = false;
            for (JsonElement planId : channel.getAsJsonArray("plans")) {
                enabled |= held.contains(planId.getAsString());
            }
            JsonObject item = new JsonObject();
            item.add("dial", channel.get("dial"));
            item.addProperty("enabled", enabled);
            item.addProperty("favorite", false);
            item.add("plans", channel.get("plans"));
            item.add("master", withStreams(channel));
            out.add(item);
        }
        return out;
    }

    /**
     * The list the user sent, checked against the user's list: the same channel names, each once;
     * the positions are numbered again in the order sent.
     */
    private JsonArray reorderedChannelList(JsonObject user, String body) {
        JsonArray sent = gson.fromJson(body, JsonArray.class);
        Map<String, JsonObject> current = new LinkedHashMap<>();
        for (JsonElement e : channelListOf(user)) {
            current.put(e.getAsJsonObject().get("name").getAsString(), e.getAsJsonObject());
        }
        JsonArray out = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        for (JsonElement e : sent) {
            String name = e.getAsJsonObject().get("name").getAsString();
            if (!current.containsKey(name) || !seen.add(name)) {
                throw new Refusal(400, "not a channel of the list, or twice: " + name);
            }
            JsonObject item = current.get(name).deepCopy();
            item.addProperty("order", out.size());
            if (e.getAsJsonObject().has("hidden")) {
                item.add("hidden", e.getAsJsonObject().get("hidden"));
            }
            out.add(item);
        }
        if (seen.size() != current.size()) {
            throw new Refusal(400, "the list leaves out channels");
        }
        return out;
    }

    /** The user's ordered list: the one the user saved, else the data's list, else the channels by dial. */
    private JsonArray channelListOf(JsonObject user) {
        JsonArray saved = channelLists.get(user.get("_id").getAsString());
        if (saved != null) {
            return saved;
        }
        if (user.has("channelList")) {
            return user.getAsJsonArray("channelList");
        }
        JsonArray out = new JsonArray();
        int order = 0;
        for (JsonElement e : channelsOf(user)) {
            JsonObject item = new JsonObject();
            item.add("name", e.getAsJsonObject().getAsJsonObject("master").get("name"));
            item.addProperty("order", order++);
            item.addProperty("top", false);
            item.addProperty("hidden", !e.getAsJsonObject().get("enabled").getAsBoolean());
            out.add(item);
        }
        return out;
    }

    private JsonArray plansOf(JsonObject user) {
        JsonArray out = new JsonArray();
        for (String id : planIds(user)) {
            out.add(plan(id));
        }
        return out;
    }

    /** The addons the carrier offers whose plan the user holds; none while addons are off. */
    private JsonArray addonsOf(JsonObject user) {
        JsonArray out = new JsonArray();
        if (!user.has("addonsEnabled") || !user.get("addonsEnabled").getAsBoolean()) {
            return out;
        }
        List<String> held = planIds(user);
        String carrier = user.get("carrier").getAsString();
        for (JsonElement e : addons) {
            JsonObject addon = e.getAsJsonObject();
            if (addon.get("carrier").getAsString().equals(carrier) && held.contains(addon.get("plan").getAsString())) {
                out.add(addon);
            }
        }
        return out;
    }

    private JsonArray sectionsOf(JsonObject user) {
        JsonArray out = new JsonArray();
        boolean guest = user.has("guest") && user.get("guest").getAsBoolean();
        for (JsonElement e : sections) {
            JsonObject section = e.getAsJsonObject();
            if (!guest || !section.has("loggedInOnly") || !section.get("loggedInOnly").getAsBoolean()) {
                out.add(section);
            }
        }
        return out;
    }

    /**
     * The sections the user sees (a restricted request leaves out those for unrestricted users
     * only), each with today's events of its category on the user's channels.
     */
    private JsonArray sectionShows(JsonObject user, boolean restricted) {
        JsonArray out = new JsonArray();
        for (JsonElement e : sectionsOf(user)) {
            JsonObject section = e.getAsJsonObject();
            if (restricted && section.has("unrestrictedOnly") && section.get("unrestrictedOnly").getAsBoolean()) {
                continue;
            }
            out.add(sectionWithShows(section.get("_id").getAsString(), section.get("title").getAsString(),
                    todaysEventsOf(user, section.get("category").getAsString())));
        }
        return out;
    }

    /** Today's events of the category (any case) on the user's enabled channels. */
    private JsonArray todaysEventsOf(JsonObject user, String category) {
        JsonArray items = new JsonArray();
        for (JsonElement c : channelsOf(user)) {
            JsonObject item = c.getAsJsonObject();
            if (!item.get("enabled").getAsBoolean()) {
                continue;
            }
            for (JsonElement ev : eventsOf(item.getAsJsonObject("master").get("_id").getAsString(), LocalDate.now(ZoneOffset.UTC))) {
                JsonElement name = ev.getAsJsonObject().get("categoryName");
                if (!name.isJsonNull() && name.getAsString().equalsIgnoreCase(category)) {
                    items.add(ev);
                }
            }
        }
        return items;
    }

    private static JsonObject sectionWithShows(String id, String title, JsonArray items) {
        JsonObject head = new JsonObject();
        head.addProperty("_id", id);
        head.addProperty("title", title);
        JsonObject shows = new JsonObject();
        shows.add("items", items);
        shows.addProperty("page", 0);
        shows.addProperty("total", items.size());
        JsonObject item = new JsonObject();
        item.add("section", head);
        item.add("shows", shows);
        return item;
    }

    /**
     * A corner (key: a category name, any case) for the user: its promotions are the carrier's
     * sliders of an event of that category or of a channel showing it today (with the slider's
     * event); its sections are one per channel (titled as the channel) with today's events of the
     * category.
     */
    private JsonArray corner(String key, String part, JsonObject user) {
        JsonArray out = new JsonArray();
        JsonArray events = todaysEventsOf(user, key);
        if (part.equals("promotions")) {
            for (JsonElement e : slidersOf(carrierOf(user).get("_id").getAsString())) {
                JsonObject slider = e.getAsJsonObject();
                boolean match = slider.has("event")
                        && !slider.getAsJsonObject("event").get("categoryName").isJsonNull()
                        && slider.getAsJsonObject("event").get("categoryName").getAsString().equalsIgnoreCase(key);
                for (JsonElement ev : events) {
                    match |= slider.get("type").getAsString().equals("canal")
                            && ev.getAsJsonObject().get("channelId").getAsString().equals(str(slider, "target"));
                }
                if (match) {
                    JsonObject copy = slider.deepCopy();
                    copy.addProperty("active", true);
                    out.add(copy);
                }
            }
            return out;
        }
        if (!part.equals("sections")) {
            throw new Refusal(404, "no such path: /corners/" + key + "/" + part);
        }
        Map<String, JsonArray> byChannel = new LinkedHashMap<>();
        Map<String, String> names = new HashMap<>();
        for (JsonElement ev : events) {
            JsonObject event = ev.getAsJsonObject();
            String channelId = event.get("channelId").getAsString();
            byChannel.computeIfAbsent(channelId, k -> new JsonArray()).add(event);
            names.put(channelId, channel(channelId).get("title").getAsString());
        }
        byChannel.forEach((channelId, items) -> out.add(sectionWithShows(key + "-" + channelId, names.get(channelId), items)));
        return out;
    }

    /**
     * The user's recordings with the watch later list in groups: watch later first, then the
     * recordings not yet ended, then the ended ones by category; empty groups are left out.
     */
    private JsonArray recordedShows(JsonObject user) {
        String userId = user.get("_id").getAsString();
        JsonArray later = new JsonArray();
        for (String id : new ArrayList<>(watchLater.getOrDefault(userId, Set.of()))) {
            later.add(event(id));
        }
        Instant now = Instant.now();
        List<JsonObject> mine = new ArrayList<>(recordings.getOrDefault(userId, Map.of()).values());
        mine.sort((a, b) -> a.getAsJsonObject("event").get("startDate").getAsString()
                .compareTo(b.getAsJsonObject("event").get("startDate").getAsString()));
        JsonArray pending = new JsonArray();
        Map<String, JsonObject> byCategory = new LinkedHashMap<>();
        for (JsonObject r : mine) {
            JsonObject event = r.getAsJsonObject("event");
            if (Instant.parse(event.get("endDate").getAsString()).isAfter(now)) {
                pending.add(event);
                continue;
            }
            String name = event.get("categoryName").isJsonNull() ? "" : event.get("categoryName").getAsString();
            byCategory.computeIfAbsent(categoryId(name), k -> recordingGroup(k, "Category", name)).getAsJsonArray("events").add(event);
        }
        JsonArray out = new JsonArray();
        if (later.size() > 0) {
            JsonObject g = recordingGroup("WatchLaterRecord", "WatchLaterRecord", null);
            g.add("events", later);
            out.add(g);
        }
        if (pending.size() > 0) {
            JsonObject g = recordingGroup("PendingRecord", "PendingRecord", null);
            g.add("events", pending);
            out.add(g);
        }
        byCategory.values().forEach(out::add);
        return out;
    }

    private static JsonObject recordingGroup(String key, String groupBy, String title) {
        JsonObject g = new JsonObject();
        g.addProperty("key", key);
        g.addProperty("groupBy", groupBy);
        g.addProperty("title", title);
        g.add("subtitle", JsonNull.INSTANCE);
        g.add("events", new JsonArray());
        return g;
    }

    /** The carrier's sliders in position order, with the event of an "event" slider filled in. */
    private JsonArray slidersOf(String carrierId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : sliders) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("carrier").getAsString().equals(carrierId)) {
                JsonObject copy = s.deepCopy();
                if (copy.has("eventId")) {
                    copy.add("event", event(copy.get("eventId").getAsString()));
                }
                list.add(copy);
            }
        }
        list.sort((a, b) -> Integer.compare(a.get("position").getAsInt(), b.get("position").getAsInt()));
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    /** The carrier's sliders of one section (main, promo, hero) in position order. */
    private JsonArray sectionSliders(String carrierId, String section) {
        JsonArray out = new JsonArray();
        for (JsonElement e : slidersOf(carrierId)) {
            JsonObject s = e.getAsJsonObject();
            if (section == null || (s.has("section") && s.get("section").getAsString().equals(section))) {
                out.add(s);
            }
        }
        return out;
    }

    /**
     * The welcome sliders of the platform in order; nsfw ones only when accepted, and when
     * forChannels (channel ids, comma separated) is given only those of these channels.
     */
    private JsonArray welcomeSlidersFor(Map<String, String> query) {
        String platform = query.getOrDefault("platform", "");
        boolean nsfw = Boolean.parseBoolean(query.getOrDefault("nsfw", "false"));
        String forChannels = query.getOrDefault("forChannels", "");
        List<String> wanted = forChannels.isEmpty() ? null : List.of(forChannels.split(","));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : welcomeSliders) {
            JsonObject s = e.getAsJsonObject();
            boolean onPlatform = false;
            for (JsonElement pl : s.getAsJsonArray("platforms")) {
                onPlatform |= pl.getAsString().equals(platform);
            }
            if (onPlatform && (nsfw || !s.get("nsfw").getAsBoolean())
                    && (wanted == null || wanted.contains(s.get("channel").getAsString()))) {
                list.add(s);
            }
        }
        list.sort((a, b) -> Integer.compare(a.get("order").getAsInt(), b.get("order").getAsInt()));
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    // ---- search ----

    /**
     * Search on the user's enabled channels: "autocomplete" gives the channels and show titles
     * containing the text, "shows" the not-ended events of today and tomorrow whose title
     * contains it (one group), and no id the channels, shows and apps containing it.
     */
    private Object search(JsonObject user, String q, String what) {
        String text = q.toLowerCase();
        JsonArray foundChannels = new JsonArray();
        JsonArray shows = new JsonArray();
        Set<String> titles = new LinkedHashSet<>();
        Instant now = Instant.now();
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        for (JsonElement c : channelsOf(user)) {
            JsonObject item = c.getAsJsonObject();
            if (!item.get("enabled").getAsBoolean()) {
                continue;
            }
            JsonObject channel = item.getAsJsonObject("master");
            String channelId = channel.get("_id").getAsString();
            String shown = channel.has("title") && !channel.get("title").isJsonNull()
                    ? channel.get("title").getAsString() : channel.get("name").getAsString();
            if (!text.isEmpty() && (shown.toLowerCase().contains(text) || channel.get("name").getAsString().toLowerCase().contains(text))) {
                JsonObject found = new JsonObject();
                found.addProperty("_id", channelId);
                found.addProperty("title", shown);
                found.add("logoColor", JsonNull.INSTANCE);
                found.add("channelCode", channel.get("name"));
                foundChannels.add(found);
            }
            for (LocalDate day : List.of(today, today.plusDays(1))) {
                for (JsonElement e : eventsOf(channelId, day)) {
                    JsonObject event = e.getAsJsonObject();
                    String title = event.get("title").getAsString();
                    if (!text.isEmpty() && title.toLowerCase().contains(text)
                            && Instant.parse(event.get("endDate").getAsString()).isAfter(now)) {
                        shows.add(event);
                        titles.add(title + "\n" + channelId);
                    }
                }
            }
        }
        if ("autocomplete".equals(what)) {
            JsonArray medias = new JsonArray();
            Set<String> seen = new LinkedHashSet<>();
            for (String t : titles) {
                String title = t.substring(0, t.indexOf('\n'));
                if (seen.add(title)) {
                    JsonObject m = new JsonObject();
                    m.addProperty("_id", title.toLowerCase().replaceAll("\\W+", "-"));
                    m.addProperty("title", title);
                    m.addProperty("channel", t.substring(t.indexOf('\n') + 1));
                    medias.add(m);
                }
            }
            JsonObject out = new JsonObject();
            out.add("channels", foundChannels);
            out.add("medias", medias);
            return out;
        }
        if ("shows".equals(what)) {
            JsonArray out = new JsonArray();
            out.add(section("Shows", shows));
            return out;
        }
        if (what != null) {
            throw new Refusal(404, "no such path: GET /user/search/" + what);
        }
        JsonArray foundApps = new JsonArray();
        for (JsonElement g : apps) {
            for (JsonElement a : g.getAsJsonObject().getAsJsonArray("apps")) {
                JsonObject app = a.getAsJsonObject();
                if (!text.isEmpty() && app.get("name").getAsString().toLowerCase().contains(text)) {
                    JsonObject found = new JsonObject();
                    found.add("_id", app.get("appId"));
                    found.add("sourceId", app.get("appId"));
                    found.add("title", app.get("name"));
                    found.addProperty("kind", "MediaProduction");
                    found.add("imageUrl", app.get("imageUrl"));
                    found.add("ref", app.get("packageName"));
                    foundApps.add(found);
                }
            }
        }
        JsonObject sliders = new JsonObject();
        sliders.add("channels", section("Channels", foundChannels));
        sliders.add("shows", section("Shows", shows));
        sliders.add("apps", section("Apps", foundApps));
        JsonObject out = new JsonObject();
        out.add("sliders", sliders);
        return out;
    }

    private static JsonObject section(String title, JsonArray items) {
        JsonObject out = new JsonObject();
        out.addProperty("title", title);
        out.add("items", items);
        return out;
    }

    /** The channel's events that have not ended, from the day page days after today (UTC). */
    private JsonArray upcomingEventsOf(String channelId, int page) {
        channel(channelId);
        Instant now = Instant.now();
        JsonArray out = new JsonArray();
        for (JsonElement e : eventsOf(channelId, LocalDate.now(ZoneOffset.UTC).plusDays(page))) {
            if (Instant.parse(e.getAsJsonObject().get("endDate").getAsString()).isAfter(now)) {
                out.add(e);
            }
        }
        return out;
    }

    /**
     * The ended events of today and yesterday on the user's channels, newest first, in groups by
     * category (key: the category id) or by date (key: yyyy-MM-dd); with a title only those of
     * that title or channel name.
     */
    private JsonArray lastShowsOf(JsonObject user, String groupBy, String title) {
        Instant now = Instant.now();
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        List<JsonObject> ended = new ArrayList<>();
        for (JsonElement c : channelsOf(user)) {
            JsonObject item = c.getAsJsonObject();
            if (!item.get("enabled").getAsBoolean()) {
                continue;
            }
            String channelId = item.getAsJsonObject("master").get("_id").getAsString();
            for (LocalDate day : List.of(today, today.minusDays(1))) {
                for (JsonElement e : eventsOf(channelId, day)) {
                    JsonObject event = e.getAsJsonObject();
                    if (Instant.parse(event.get("endDate").getAsString()).isBefore(now)
                            && (title == null || title.equals(event.get("title").getAsString())
                            || title.equals(event.get("channelName").getAsString()))) {
                        ended.add(event);
                    }
                }
            }
        }
        ended.sort((a, b) -> b.get("startDate").getAsString().compareTo(a.get("startDate").getAsString()));
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject event : ended) {
            String key;
            String name;
            if (groupBy.equals("Date")) {
                key = event.get("startDate").getAsString().substring(0, 10);
                name = key;
            } else {
                name = event.get("categoryName").isJsonNull() ? "" : event.get("categoryName").getAsString();
                key = categoryId(name);
            }
            JsonObject group = groups.computeIfAbsent(key, k -> {
                JsonObject g = new JsonObject();
                g.addProperty("key", k);
                g.addProperty("groupBy", groupBy.equals("Date") ? "Date" : "Category");
                g.addProperty("title", name);
                g.add("subtitle", JsonNull.INSTANCE);
                g.add("events", new JsonArray());
                return g;
            });
            JsonObject copy = event.deepCopy();
            copy.addProperty("categoryId", categoryId(event.get("categoryName").isJsonNull() ? "" : event.get("categoryName").getAsString()));
            group.getAsJsonArray("events").add(copy);
        }
        JsonArray out = new JsonArray();
        groups.values().forEach(out::add);
        return out;
    }

    private String categoryId(String name) {
        for (JsonElement e : mediaInfo.getAsJsonArray("categories")) {
            if (e.getAsJsonObject().get("name").getAsString().equals(name)) {
                return e.getAsJsonObject().get("_id").getAsString();
            }
        }
        return "";
    }

    /** The watch later list with each event and the position kept for it. */
    private JsonArray watchLaterShows(String userId) {
        JsonArray out = new JsonArray();
        for (String id : new ArrayList<>(watchLater.getOrDefault(userId, Set.of()))) {
            JsonObject o = new JsonObject();
            o.addProperty("_id", id);
            int seconds = positions.getOrDefault(userId, Map.of()).getOrDefault(id, 0);
            JsonObject event = event(id);
            long length = event.get("durationMillis").getAsLong() / 1000;
            o.addProperty("seguirViendo", length == 0 ? 0 : (int) (seconds * 100 / length));
            o.addProperty("seguirViendoSeconds", seconds);
            o.add("shows", event);
            out.add(o);
        }
        return out;
    }

    /**
     * An addon with the event now on its channel; subscribed when the user (none for a guest
     * request) holds its plan.
     */
    private JsonObject addonDetail(String id, JsonObject user) {
        for (JsonElement e : addons) {
            JsonObject addon = e.getAsJsonObject();
            if (addon.get("_id").getAsString().equals(id)) {
                JsonObject out = addon.deepCopy();
                out.addProperty("subscribed", user != null && planIds(user).contains(addon.get("plan").getAsString()));
                JsonArray now = upcomingEventsOf(addon.get("channel").getAsString(), 0);
                out.add("event", now.size() > 0 ? now.get(0) : JsonNull.INSTANCE);
                return out;
            }
        }
        throw new Refusal(404, "no addon " + id);
    }

    private JsonObject addon(String id) {
        for (JsonElement e : addons) {
            if (e.getAsJsonObject().get("_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Refusal(404, "no addon " + id);
    }

    /**
     * An addon's promotions (sliders in position order), sections (each with today's events of
     * its channels, one page) or channels; channels only for a user whose plans include the addon.
     */
    private JsonArray addonPart(String id, String part, JsonObject user) {
        JsonObject addon = addon(id);
        JsonArray out = new JsonArray();
        switch (part) {
            case "promotions": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : addon.getAsJsonArray("promotions")) {
                    JsonObject copy = e.getAsJsonObject().deepCopy();
                    copy.addProperty("active", true);
                    if (copy.has("eventId")) {
                        copy.add("event", event(copy.get("eventId").getAsString()));
                    }
                    list.add(copy);
                }
                list.sort((a, b) -> Integer.compare(a.get("position").getAsInt(), b.get("position").getAsInt()));
                list.forEach(out::add);
                return out;
            }
            case "sections": {
                LocalDate today = LocalDate.now(ZoneOffset.UTC);
                for (JsonElement e : addon.getAsJsonArray("sections")) {
                    JsonObject section = e.getAsJsonObject();
                    JsonArray items = new JsonArray();
                    for (JsonElement channelId : section.getAsJsonArray("channels")) {
                        items.addAll(eventsOf(channelId.getAsString(), today));
                    }
                    out.add(sectionWithShows(section.get("_id").getAsString(), section.get("title").getAsString(), items));
                }
                return out;
            }
            case "channels":
                if (user == null || !planIds(user).contains(addon.get("plan").getAsString())) {
                    throw new Refusal(403, "UnexpectedError");
                }
                return addonChannels(addon);
            default:
                throw new Refusal(404, "no such path: /addons/" + id + "/" + part);
        }
    }

    private JsonArray addonChannels(JsonObject addon) {
        JsonArray out = new JsonArray();
        for (JsonElement channelId : addon.getAsJsonArray("channels")) {
            out.add(channel(channelId.getAsString()));
        }
        return out;
    }

    private JsonObject configFor(Map<String, String> query) {
        JsonObject out = new JsonObject();
        out.add("helpCode", config.get("helpCode"));
        JsonObject values = config.getAsJsonObject("values").deepCopy();
        String platform = query.get("platform");
        if (platform != null && config.has("platforms") && config.getAsJsonObject("platforms").has(platform)) {
            for (Map.Entry<String, JsonElement> e : config.getAsJsonObject("platforms").getAsJsonObject(platform).entrySet()) {
                values.add(e.getKey(), e.getValue());
            }
        }
        String version = query.get("version");
        values.addProperty("updateAvailable", version != null
                && compareVersions(version, config.get("latestVersion").getAsString()) < 0 ? "true" : "false");
        out.add("values", values);
        out.add("widevineConfig", widevineConfig());
        return out;
    }

    /** The licence servers the players ask, here on this server. */
    private JsonObject widevineConfig() {
        JsonObject widevine = new JsonObject();
        widevine.addProperty("channelLicense", baseUrl() + "drm/widevine/channels/");
        widevine.addProperty("vodLicense", baseUrl() + "drm/widevine/events/");
        widevine.addProperty("freeChannelLicense", baseUrl() + "drm/widevine/free/channels/");
        widevine.addProperty("freeVodLicense", baseUrl() + "drm/widevine/free/events/");
        return widevine;
    }

    /**
     * The channel with its streams on this server's CDN: streams/<name>/live.m3u8 and timeshift.m3u8,
     * keeping the query (the ad parameters) of the streams its data names.
     */
    private JsonObject withStreams(JsonObject channel) {
        JsonObject out = channel.deepCopy();
        String name = channel.get("name").getAsString();
        out.addProperty("liveUrl", cdnBaseUrl() + "streams/" + name + "/live.m3u8" + queryOf(channel, "liveUrl"));
        out.addProperty("playbackUrl", cdnBaseUrl() + "streams/" + name + "/timeshift.m3u8" + queryOf(channel, "playbackUrl"));
        return out;
    }

    private static String queryOf(JsonObject channel, String key) {
        String url = channel.has(key) && !channel.get(key).isJsonNull() ? channel.get(key).getAsString() : "";
        int query = url.indexOf('?');
        return query < 0 ? "" : url.substring(query);
    }

    // ---- licence server ----

    /** A refused licence: its body names the refusal's code and type, and a message for the log. */
    private static final class LicenceRefusal extends RuntimeException {
        final JsonObject body = new JsonObject();

        LicenceRefusal(String code, String type, String message) {
            super(message);
            body.addProperty("code", code);
            body.addProperty("type", type);
            body.addProperty("message", message);
        }
    }

    /**
     * The Widevine licence of a channel (drm/widevine/[free/]channels/<name>): refused when none of
     * the user's plans carries the channel. This server holds no keys, so a granted request gets an
     * empty licence.
     */
    private Object licence(String[] p, HttpExchange ex) {
        JsonObject user = authorize(ex);
        if (!p[p.length - 2].equals("channels")) {
            return null;
        }
        String name = p[p.length - 1];
        List<String> held = planIds(user);
        for (JsonElement e : channels) {
            JsonObject channel = e.getAsJsonObject();
            if (channel.get("name").getAsString().equals(name)) {
                for (JsonElement planId : channel.getAsJsonArray("plans")) {
                    if (held.contains(planId.getAsString())) {
                        return null;
                    }
                }
                throw new LicenceRefusal("DRM-403-1", "not_subscribed", "channel " + name + " is not in the plans of " + user.get("_id").getAsString());
            }
        }
        throw new Refusal(404, "no channel " + name);
    }

    private JsonObject channel(String id) {
        for (JsonElement e : channels) {
            if (e.getAsJsonObject().get("_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Refusal(404, "no channel " + id);
    }

    // ---- EPG ----

    /** An event id is channelId@yyyy-MM-ddTHH:mm; the event comes from that day's schedule. */
    private JsonObject event(String id) {
        int at = id.indexOf('@');
        if (at < 0) {
            throw new Refusal(404, "no event " + id);
        }
        String channelId = id.substring(0, at);
        LocalDate day = LocalDate.parse(id.substring(at + 1, at + 11));
        for (JsonElement e : eventsOf(channelId, day)) {
            if (e.getAsJsonObject().get("_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Refusal(404, "no event " + id);
    }

    /**
     * The events of the event's category on any channel, of its day and the next, not yet ended,
     * in start order: at most ten, without the event itself.
     */
    private JsonArray similarEventsOf(String id) {
        JsonObject event = event(id);
        JsonElement category = event.get("categoryName");
        LocalDate day = LocalDate.parse(id.substring(id.indexOf('@') + 1, id.indexOf('@') + 11));
        Instant now = Instant.now();
        List<JsonObject> found = new ArrayList<>();
        for (LocalDate d : List.of(day, day.plusDays(1))) {
            for (String channelId : epg.keySet()) {
                for (JsonElement e : eventsOf(channelId, d)) {
                    JsonObject o = e.getAsJsonObject();
                    if (!category.isJsonNull() && category.equals(o.get("categoryName"))
                            && !o.get("_id").getAsString().equals(id)
                            && Instant.parse(o.get("endDate").getAsString()).isAfter(now)) {
                        found.add(o);
                    }
                }
            }
        }
        found.sort((a, b) -> Long.compare(a.get("startTime").getAsLong(), b.get("startTime").getAsLong()));
        JsonArray out = new JsonArray();
        found.stream().limit(10).forEach(out::add);
        return out;
    }

    /** The season of an episode (its month of the series' broadcasts): {season, episodes}. */
    private JsonObject chaptersOf(String id) {
        JsonObject episode = event(id);
        if (!episode.has("parentId")) {
            throw new Refusal(404, "no chapters of " + id);
        }
        LocalDate day = LocalDate.parse(id.substring(id.indexOf('@') + 1, id.indexOf('@') + 11));
        return season(episode.get("parentId").getAsString(), episode.get("channelId").getAsString(), day.withDayOfMonth(1));
    }

    /** The seasons of a series that the guide reaches (yesterday to two days ahead), in order. */
    private JsonArray seasonsOf(String seriesId) {
        JsonArray out = new JsonArray();
        for (String channelId : epg.keySet()) {
            for (JsonElement slot : epg.getAsJsonArray(channelId)) {
                JsonObject o = slot.getAsJsonObject();
                if (o.has("series") && o.get("series").getAsString().equals(seriesId)) {
                    LocalDate today = LocalDate.now(ZoneOffset.UTC);
                    Set<LocalDate> months = new LinkedHashSet<>();
                    for (int d = -1; d <= 2; d++) {
                        months.add(today.plusDays(d).withDayOfMonth(1));
                    }
                    for (LocalDate month : months) {
                        out.add(season(seriesId, channelId, month));
                    }
                    return out;
                }
            }
        }
        throw new Refusal(404, "no series " + seriesId);
    }

    /** The series' broadcasts of the month starting on [first], and the season event over them. */
    private JsonObject season(String seriesId, String channelId, LocalDate first) {
        JsonArray episodes = new JsonArray();
        for (LocalDate d = first; d.getMonth() == first.getMonth(); d = d.plusDays(1)) {
            for (JsonElement e : eventsOf(channelId, d)) {
                JsonElement parent = e.getAsJsonObject().get("parentId");
                if (parent != null && parent.getAsString().equals(seriesId)) {
                    episodes.add(e);
                }
            }
        }
        JsonObject firstEpisode = episodes.get(0).getAsJsonObject();
        JsonObject lastEpisode = episodes.get(episodes.size() - 1).getAsJsonObject();
        JsonObject season = new JsonObject();
        season.addProperty("_id", seriesId + "@" + first.toString().substring(0, 7));
        season.add("sourceId", firstEpisode.get("sourceId"));
        season.add("title", firstEpisode.get("seasonName"));
        season.addProperty("kind", "EpgEvent");
        for (String key : List.of("parentId", "seriesName", "seasonName", "seasonNumber", "channelId", "channelName",
                "channelNumber", "categoryName", "startDate", "startTime")) {
            season.add(key, firstEpisode.get(key));
        }
        season.add("endDate", lastEpisode.get("endDate"));
        season.add("endTime", lastEpisode.get("endTime"));
        JsonObject out = new JsonObject();
        out.add("season", season);
        out.add("episodes", episodes);
        return out;
    }

    /** The channel's day: the schedule of epg.json laid on the date (UTC), one event a slot. */
    private JsonArray eventsOf(String channelId, LocalDate day) {
        JsonArray out = new JsonArray();
        if (!epg.has(channelId)) {
            return out;
        }
        JsonObject channel = channel(channelId);
        JsonArray slots = epg.getAsJsonArray(channelId);
        for (int i = 0; i < slots.size(); i++) {
            JsonObject slot = slots.get(i).getAsJsonObject();
            LocalTime start = LocalTime.parse(slot.get("start").getAsString());
            ZonedDateTime begin = ZonedDateTime.of(day, start, ZoneOffset.UTC);
            int minutes = slot.get("minutes").getAsInt();
            ZonedDateTime end = begin.plusMinutes(minutes);
            Instant now = Instant.now();
            JsonObject event = new JsonObject();
            event.addProperty("_id", channelId + "@" + day + "T" + start);
            // The source of an EPG event is its channel.
            event.add("sourceId", channel.get("_id"));
            event.add("title", slot.get("title"));
            event.add("synopsis", slot.has("synopsis") ? slot.get("synopsis") : JsonNull.INSTANCE);
            event.addProperty("kind", "EpgEvent");
            event.addProperty("startDate", ISO.format(begin.toInstant()));
            event.addProperty("endDate", ISO.format(end.toInstant()));
            event.addProperty("startTime", begin.toInstant().toEpochMilli());
            event.addProperty("endTime", end.toInstant().toEpochMilli());
            event.addProperty("durationMinutes", minutes);
            event.addProperty("durationMillis", minutes * 60_000L);
            event.add("channelId", channel.get("_id"));
            event.add("channelName", channel.get("name"));
            event.add("channelNumber", channel.get("dial"));
            event.add("categoryName", slot.has("category") ? slot.get("category") : JsonNull.INSTANCE);
            if (slot.has("minimumAge")) {
                event.add("minimumAge", slot.get("minimumAge"));
            }
            event.addProperty("catchup", end.toInstant().isBefore(now));
            if (end.toInstant().isBefore(now)) {
                // A past event plays its own recording: streams/<name>/events/<start in epoch seconds>.m3u8
                // beside the channel's streams, with the query of the channel's timeshift stream.
                event.addProperty("streamUrl", cdnBaseUrl() + "streams/" + channel.get("name").getAsString() + "/events/"
                        + begin.toEpochSecond() + ".m3u8" + queryOf(channel, "playbackUrl"));
            }
            event.addProperty("live", !begin.toInstant().isAfter(now) && end.toInstant().isAfter(now));
            if (slot.has("series")) {
                // A series slot: each day's broadcast is an episode; the month is the season.
                event.add("parentId", slot.get("series"));
                event.add("seriesName", slot.get("title"));
                event.addProperty("seasonNumber", day.getMonthValue());
                event.addProperty("seasonName", "Temporada " + day.getMonthValue());
                event.addProperty("episodeNumber", day.getDayOfMonth());
                event.addProperty("episodeCode", "T" + day.getMonthValue() + " E" + day.getDayOfMonth());
            }
            out.add(event);
        }
        return out;
    }

    /**
     * CDN files: media/carrier/<id>/epg/<y>/<m>/<d>.json (every channel of the carrier that day),
     * media/channels/<carrier, addon or corner>.json.
     */
    private Object cdn(String file, HttpExchange ex) {
        String[] p = file.split("/");
        if (p.length == 7 && p[0].equals("media") && p[1].equals("carrier") && p[3].equals("epg") && p[6].endsWith(".json")) {
            JsonObject carrier = null;
            for (JsonElement e : carriers) {
                if (e.getAsJsonObject().get("_id").getAsString().equals(p[2])) {
                    carrier = e.getAsJsonObject();
                }
            }
            if (carrier == null) {
                throw new Refusal(404, "no carrier " + p[2]);
            }
            LocalDate day;
            try {
                day = LocalDate.of(Integer.parseInt(p[4]), Integer.parseInt(p[5]),
                        Integer.parseInt(p[6].substring(0, p[6].length() - ".json".length())));
            } catch (RuntimeException e) {
                throw new Refusal(404, "no such day " + file);
            }
            JsonArray out = new JsonArray();
            for (JsonElement id : carrier.getAsJsonArray("channels")) {
                out.addAll(eventsOf(id.getAsString(), day));
            }
            String etag = "\"" + Integer.toHexString(out.hashCode()) + "\"";
            ex.getResponseHeaders().add("ETag", etag);
            ex.getResponseHeaders().add("Cache-Control", "max-age=3600");
            return out;
        }
        if (p.length == 1 && p[0].equals("anonymous.json")) {
            JsonObject out = new JsonObject();
            boolean available = false;
            for (JsonElement u : users) {
                JsonObject user = u.getAsJsonObject();
                available |= user.has("anonymous") && user.get("anonymous").getAsBoolean();
            }
            out.addProperty("available", available);
            return out;
        }
        if (p.length == 3 && p[0].equals("media") && p[1].equals("channels")) {
            String key = p[2].replaceAll("\\.json$", "");
            for (JsonElement e : carriers) {
                JsonObject carrier = e.getAsJsonObject();
                if (carrier.get("_id").getAsString().equals(key)) {
                    JsonArray out = new JsonArray();
                    for (JsonElement id : carrier.getAsJsonArray("channels")) {
                        out.add(withStreams(channel(id.getAsString())));
                    }
                    return out;
                }
            }
            for (JsonElement e : addons) {
                if (e.getAsJsonObject().get("_id").getAsString().equals(key)) {
                    return addonChannels(e.getAsJsonObject());
                }
            }
            // A corner's channels (key: a category name, any case): those whose schedule has it.
            JsonArray corner = new JsonArray();
            for (Map.Entry<String, JsonElement> e : epg.entrySet()) {
                for (JsonElement slot : e.getValue().getAsJsonArray()) {
                    if (slot.getAsJsonObject().has("category") && slot.getAsJsonObject().get("category").getAsString().equalsIgnoreCase(key)) {
                        corner.add(withStreams(channel(e.getKey())));
                        break;
                    }
                }
            }
            if (corner.size() > 0) {
                return corner;
            }
            throw new Refusal(404, "no channel list " + key);
        }
        if (p.length == 2 && p[0].equals("config") && p[1].endsWith(".json")) {
            return configFor(new HashMap<>());
        }
        if (p.length == 2 && p[0].equals("media") && (p[1].equals("categories.json") || p[1].equals("genres.json"))) {
            return mediaInfo.get(p[1].substring(0, p[1].length() - ".json".length()));
        }
        throw new Refusal(404, "no CDN file " + file);
    }

    // ---- device pairing ----

    /** The activation code of each device that waits for its pairing, by device id. */
    private final Map<String, String> pairingCodes = new ConcurrentHashMap<>();
    /** The session of each paired device, by device id, until the device asks for a new pairing. */
    private final Map<String, JsonObject> pairedDevices = new ConcurrentHashMap<>();

    /**
     * The device's pairing (POST devices/pairing?deviceId=), the carrier's site pairing a code with
     * a user's credentials (POST devices/pair {actCode, username, password}) and the device's
     * status (GET devices/status?deviceId=), which answers the session once the device is paired.
     */
    private Object devices(String what, Map<String, String> query, String body) {
        switch (what) {
            case "POST pairing":
                return devicePairing(required(query.get("deviceId")));
            case "POST pair":
                pair(json(body));
                return null;
            case "GET status":
                return deviceStatus(required(query.get("deviceId")));
            default:
                throw new Refusal(404, "no such path: " + what);
        }
    }

    /** The welcome texts, the link and the device's code; asking again leaves a former pairing. */
    private JsonObject devicePairing(String deviceId) {
        pairedDevices.remove(deviceId);
        String code = pairingCodes.computeIfAbsent(deviceId, d -> {
            String c;
            do {
                c = UUID.randomUUID().toString().replace("-", "").substring(0, 6).toUpperCase();
            } while (pairingCodes.containsValue(c));
            return c;
        });
        JsonObject out;
        try {
            out = read("pairing.json").getAsJsonObject();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        out.addProperty("urlLink", out.get("urlLink").getAsString().replace("{code}", code));
        JsonObject device = new JsonObject();
        device.addProperty("idDevice", deviceId);
        device.addProperty("actCode", code);
        out.add("device", device);
        return out;
    }

    /** A code no device shows is refused (404), so are wrong credentials (401, as a login). */
    private void pair(JsonObject in) {
        String deviceId = null;
        for (Map.Entry<String, String> e : pairingCodes.entrySet()) {
            if (e.getValue().equalsIgnoreCase(String.valueOf(str(in, "actCode")))) {
                deviceId = e.getKey();
            }
        }
        if (deviceId == null) {
            throw new Refusal(404, "invalid_code");
        }
        JsonObject session = login(in);
        pairingCodes.remove(deviceId);
        pairedDevices.put(deviceId, session);
    }

    private JsonObject deviceStatus(String deviceId) {
        JsonObject session = pairedDevices.get(deviceId);
        JsonObject out = session == null ? new JsonObject() : session.deepCopy();
        out.addProperty("paired", session != null);
        return out;
    }

    // ---- plumbing ----

    private JsonElement read(String name) throws IOException {
        try (InputStream in = Files.newInputStream(dataDir.resolve(name))) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private void send(HttpExchange ex, int status, JsonElement body) throws IOException {
        if (body == null) {
            ex.sendResponseHeaders(status, -1);
            ex.close();
            return;
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject json(String body) {
        if (body == null || body.isBlank()) {
            return new JsonObject();
        }
        return JsonParser.parseString(body).getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static String required(String id) {
        if (id == null) {
            throw new Refusal(400, "id missing");
        }
        return id;
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> out = new LinkedHashMap<>();
        String q = uri.getRawQuery();
        if (q == null) {
            return out;
        }
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            out.put(k, v);
        }
        return out;
    }
}
