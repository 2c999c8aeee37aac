// Stand-in for the Tappx ad server (not reachable from here), on the JDK's HTTP server at the
// loopback address and a free port. It answers the paths the Tappx SDK's AdRepositoryImpl asks
// for under its base URL: "ad" (the ads of a known ad unit, none for an unknown one), "consent"
// (whether consent applies to the device and the page that asks for it, until an answer is
// synced) and "consent/sync" (the user's answer). It keeps every request it was asked, in order.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInAdServer implements AutoCloseable {

    /** One request as the server got it: its path under the base and its query parameters. */
    public static final class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        @Override
        public String toString() {
            return path + params;
        }
    }

    private static final long AD_LIFETIME_MS = 30 * 60 * 1000L;

    private final HttpServer server;
    private final Set<String> adUnits;
    private final List<Request> requests = new ArrayList<>();
    private volatile String consentAnswer;

    private StandInAdServer(Set<String> adUnits) throws IOException {
        this.adUnits = adUnits;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(2));
        server.start();
    }

    /** A server that fills the ad units [adUnits]. */
    public static StandInAdServer start(Set<String> adUnits) throws IOException {
        return new StandInAdServer(adUnits);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The last consent answer synced, as its code; null before any. */
    public String consentAnswer() {
        return consentAnswer;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
        Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
        synchronized (requests) {
            requests.add(new Request(path, params));
        }
        switch (path) {
            case "ad":
                send(exchange, 200, ads(params));
                break;
            case "consent":
                boolean applies = consentAnswer == null;
                String page = "<html><body><form action=\"" + baseUrl() + "consent/sync\">"
                        + "<button name=\"answer\" value=\"1\">accept</button>"
                        + "<button name=\"answer\" value=\"0\">reject</button></form></body></html>";
                send(exchange, 200, "{\"applies\":" + applies + ",\"html\":" + (applies ? quote(page) : "null")
                        + ",\"url\":" + (applies ? quote(baseUrl() + "consent") : "null") + "}");
                break;
            case "consent/sync":
                String answer = params.get("answer");
                if (answer == null) {
                    send(exchange, 400, "{}");
                } else {
                    consentAnswer = answer;
                    send(exchange, 204, null);
                }
                break;
            default:
                send(exchange, 404, "{}");
        }
    }

    private String ads(Map<String, String> params) {
        String unit = params.get("unit");
        String type = params.getOrDefault("type", "");
        if (unit == null || !adUnits.contains(unit)) {
            return "{\"ads\":[]}";
        }
        long expiry = System.currentTimeMillis() + AD_LIFETIME_MS;
        String format = "INTERSTITIAL".equals(type) ? "interstitial" : "BANNER".equals(type) ? "inline" : "video";
        int width = "inline".equals(format) ? 320 : 0;
        int height = "inline".equals(format) ? 50 : 0;
        String html = "<html><body data-unit=\"" + unit + "\" data-test=\"" + params.getOrDefault("test", "0") + "\"></body></html>";
        return "{\"ads\":[{\"format\":\"" + format + "\",\"expiry\":" + expiry + ",\"unit\":" + quote(unit)
                + ",\"html\":" + quote(html) + ",\"width\":" + width + ",\"height\":" + height + "}]}";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.put(key, value);
        }
        return params;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
        ((ExecutorService) server.getExecutor()).shutdownNow();
    }
}
