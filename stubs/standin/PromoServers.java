/*
 * Stand-in for the maker's stats and promo servers (stats.example, promo.example), which can't be
 * had here: a JDK HttpServer on a loopback port, reached as this JVM's HTTP proxy so that no url in
 * the app changes. Its data lives beside this file: stats.json (the ad interval it hands out),
 * campaigns.json (the interstitial campaigns) and the campaigns' images. It counts the requests it
 * got on each path and keeps the last body of each.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PromoServers {
    public static final File DATA = new File("stubs/standin");
    public static final String STATS_PATH = "/user/";
    public static final String CAMPAIGNS_PATH = "/inter/ad";
    public static final String IMAGES_PATH = "/img/";

    private static HttpServer sServer = null;
    private static String sCampaigns = null;
    private static final Map<String, Integer> sCounts = new ConcurrentHashMap<>();
    private static final Map<String, String> sBodies = new ConcurrentHashMap<>();

    /** Starts the servers once on a loopback port and points this JVM's HTTP proxy at them. */
    public static synchronized int start() throws IOException {
        if (sServer == null) {
            sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            sServer.createContext("/", PromoServers::handle);
            sServer.start();
        }
        int port = sServer.getAddress().getPort();
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    /** Serves this text as the campaigns instead of campaigns.json; null goes back to the file. */
    public static void setCampaigns(String json) {
        sCampaigns = json;
    }

    public static int count(String path) {
        return sCounts.getOrDefault(path, 0);
    }

    public static String lastBody(String path) {
        return sBodies.get(path);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        sBodies.put(path, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        sCounts.merge(path, 1, Integer::sum);
        byte[] body = null;
        String type = "application/json";
        if (path.startsWith(STATS_PATH)) {
            String message = new String(Files.readAllBytes(new File(DATA, "stats.json").toPath()), StandardCharsets.UTF_8);
            body = ("{\"act\":0,\"message\":" + JSONObject.quote(message.trim()) + "}").getBytes(StandardCharsets.UTF_8);
        } else if (path.equals(CAMPAIGNS_PATH)) {
            body = sCampaigns != null ? sCampaigns.getBytes(StandardCharsets.UTF_8)
                    : Files.readAllBytes(new File(DATA, "campaigns.json").toPath());
            String eTag = "\"" + Integer.toHexString(Arrays.hashCode(body)) + "\"";
            exchange.getResponseHeaders().set("ETag", eTag);
            if (eTag.equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
                exchange.sendResponseHeaders(304, -1);
                exchange.close();
                return;
            }
        } else if (path.startsWith(IMAGES_PATH)) {
            File image = new File(DATA, path.substring(IMAGES_PATH.length()));
            if (image.isFile()) {
                body = Files.readAllBytes(image.toPath());
                type = "image/png";
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
