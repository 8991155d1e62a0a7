package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the Mobile Live TV API server, which can't be had here: a small working replacement
 * on the JDK's HttpServer that keeps its data in memory. Users log in for a token and see the
 * channels of their package; tokens are checked on every call that takes one, viewing sessions
 * are recorded per user, images are made as PNG per type, and the update APK is served by the
 * stand-in itself. Errors are {status:false, message} with a real status code.
 */
public class ApiServer {
    static final String UPDATE_VERSION = "1.1";

    static class Channel {
        final String id, name, number, category;

        Channel(String id, String name, String number, String category) {
            this.id = id;
            this.name = name;
            this.number = number;
            this.category = category;
        }
    }

    static class Package {
        final String name, detail;
        final List<String> channelIds;

        Package(String name, String detail, String... channelIds) {
            this.name = name;
            this.detail = detail;
            this.channelIds = Arrays.asList(channelIds);
        }
    }

    static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    final Map<String, String> passwords = new LinkedHashMap<>();
    final Map<String, Package> packageOf = new LinkedHashMap<>();
    final Map<String, Channel> channels = new LinkedHashMap<>();
    final Map<String, String> staticTexts = new LinkedHashMap<>();
    final Map<String, Color> imageColours = new LinkedHashMap<>();
    final Map<String, String> userOfToken = new ConcurrentHashMap<>();
    final Map<String, List<String>> sessions = new ConcurrentHashMap<>();
    final byte[] apk = new byte[300 * 1024];
    volatile int minSdk = 21;
    /**
     * Paths answered with a 500 and an empty body, as a failing server answers.
     */
    public final Set<String> failingPaths = ConcurrentHashMap.newKeySet();

    final Gson gson = new Gson();
    final HttpServer server;
    public final String baseUrl;

    public ApiServer(int port) throws IOException {
        for (Channel channel : new Channel[]{
                new Channel("1", "News 24", "101", "News"),
                new Channel("2", "Movie One", "201", "Movies"),
                new Channel("3", "Sport Live", "301", "Sports"),
                new Channel("4", "Kids Time", "401", "Kids")}) {
            channels.put(channel.id, channel);
        }
        Package basic = new Package("Basic", "News, movies and kids channels", "1", "2", "4");
        Package sports = new Package("Sports", "News and live sports", "1", "3");
        passwords.put("demo", "demo123");
        packageOf.put("demo", basic);
        passwords.put("sport", "sport123");
        packageOf.put("sport", sports);
        staticTexts.put("About", "Live TV of your package on your phone.");
        staticTexts.put("Help", "Tap a channel to open it.");
        imageColours.put("global-login-image-smart-tv", new Color(0x1565C0));
        imageColours.put("global-login-logo-smart-tv", new Color(0xF9A825));
        imageColours.put("splash-smart-tv", new Color(0x2E7D32));
        imageColours.put("watermark-smart-tv", new Color(0xC62828));
        new Random(1).nextBytes(apk);

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static ApiServer running;

    /**
     * Starts one stand-in for the whole test run and points api.base.url at it.
     */
    public static synchronized ApiServer startOnce() throws IOException {
        if (running == null) {
            running = new ApiServer(0);
            System.setProperty("api.base.url", running.baseUrl);
        }
        return running;
    }

    public static void main(String[] args) throws IOException {
        ApiServer apiServer = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in running; start the app with -Dapi.base.url=" + apiServer.baseUrl);
    }

    /**
     * The channel ids of the viewing sessions that a user has posted, oldest first.
     */
    public List<String> sessionsOf(String user) {
        return sessions.getOrDefault(user, Collections.<String>emptyList());
    }

    public void setMinSdk(int minSdk) {
        this.minSdk = minSdk;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (failingPaths.contains(path)) {
                send(exchange, 500, "text/plain", new byte[0]);
            } else if (path.equals("/apk/mobilelivetv-" + UPDATE_VERSION + ".apk")) {
                send(exchange, 200, "application/vnd.android.package-archive", apk);
            } else {
                String json = gson.toJson(route(exchange.getRequestMethod() + " " + path, exchange));
                send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Refusal refusal) {
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("status", false);
            error.put("message", refusal.getMessage());
            send(exchange, refusal.code, "application/json", gson.toJson(error).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object route(String request, HttpExchange exchange) throws IOException {
        if (request.equals("GET /api/v1/conf")) {
            return data(Collections.singletonMap("minSdk", minSdk));
        } else if (request.equals("GET /api/v1/image-content")) {
            String type = query(exchange, "type");
            if (!type.startsWith("global-")) {
                user(exchange);
            }
            if (!imageColours.containsKey(type)) {
                throw new Refusal(404, "No image of type " + type);
            }
            return data(Collections.singletonMap("image", png(imageColours.get(type))));
        } else if (request.equals("POST /api/v1/mobile/login")) {
            JsonObject body = body(exchange);
            String username = text(body, "username");
            String password = text(body, "password");
            if (username.trim().isEmpty() || password.trim().isEmpty()) {
                throw new Refusal(422, "The user name and password are required");
            }
            if (!password.equals(passwords.get(username))) {
                throw new Refusal(401, "Wrong user name or password");
            }
            String token = UUID.randomUUID().toString();
            userOfToken.put(token, username);
            return data(Collections.singletonMap("accessToken", token));
        } else if (request.equals("POST /api/v1/mobile/logout")) {
            String user = user(exchange);
            userOfToken.remove(token(exchange));
            return status(user + " logged out");
        } else if (request.equals("GET /api/v1/mobile/package-info")) {
            Package userPackage = packageOf.get(user(exchange));
            Map<String, String> info = new LinkedHashMap<>();
            info.put("name", userPackage.name);
            info.put("detail", userPackage.detail);
            return data(info);
        } else if (request.equals("GET /api/v1/mobile/subscribed-channel-list")) {
            return data(categories(packageOf.get(user(exchange))));
        } else if (request.startsWith("GET /api/v1/mobile/channel/")) {
            String user = user(exchange);
            Channel channel = channels.get(request.substring("GET /api/v1/mobile/channel/".length()));
            if (channel == null) {
                throw new Refusal(404, "Channel not found");
            }
            if (!packageOf.get(user).channelIds.contains(channel.id)) {
                throw new Refusal(403, "Channel " + channel.name + " is not in your package");
            }
            Map<String, String> opened = new LinkedHashMap<>();
            opened.put("id", channel.id);
            opened.put("name", channel.name);
            opened.put("url", baseUrl + "live/" + channel.id + "/index.m3u8");
            return data(opened);
        } else if (request.equals("POST /api/v1/mobile/video-session")) {
            String user = user(exchange);
            String channelId = text(body(exchange), "channelId");
            if (!channels.containsKey(channelId)) {
                throw new Refusal(422, "Unknown channel " + channelId);
            }
            sessions.computeIfAbsent(user, u -> Collections.synchronizedList(new ArrayList<>())).add(channelId);
            return status("Session of channel " + channelId + " recorded");
        } else if (request.equals("GET /api/v1/mobile/static-data")) {
            user(exchange);
            return data(staticTexts);
        } else if (request.equals("GET /api/v1/mobile/app-update")) {
            user(exchange);
            Map<String, String> app = new LinkedHashMap<>();
            app.put("version", UPDATE_VERSION);
            app.put("apk", baseUrl + "apk/mobilelivetv-" + UPDATE_VERSION + ".apk");
            return data(Collections.singletonList(app));
        }
        throw new Refusal(404, "No route for " + request);
    }

    /**
     * The user's channels, grouped by category in catalogue order.
     */
    private List<Map<String, Object>> categories(Package userPackage) {
        Map<String, List<Map<String, String>>> byCategory = new LinkedHashMap<>();
        for (Channel channel : channels.values()) {
            if (userPackage.channelIds.contains(channel.id)) {
                Map<String, String> entry = new LinkedHashMap<>();
                entry.put("id", channel.id);
                entry.put("name", channel.name);
                entry.put("number", channel.number);
                byCategory.computeIfAbsent(channel.category, c -> new ArrayList<>()).add(entry);
            }
        }
        List<Map<String, Object>> categories = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, String>>> category : byCategory.entrySet()) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("name", category.getKey());
            entry.put("channels", category.getValue());
            categories.add(entry);
        }
        return categories;
    }

    private String token(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring("Bearer ".length()) : null;
    }

    private String user(HttpExchange exchange) {
        String token = token(exchange);
        String user = token == null ? null : userOfToken.get(token);
        if (user == null) {
            throw new Refusal(401, "Unauthenticated");
        }
        return user;
    }

    private static Map<String, Object> data(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", true);
        reply.put("data", data);
        return reply;
    }

    private static Map<String, Object> status(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", true);
        reply.put("message", message);
        return reply;
    }

    private JsonObject body(HttpExchange exchange) {
        JsonObject body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        return body == null ? new JsonObject() : body;
    }

    private static String text(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return "";
    }

    private static String png(Color colour) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(colour);
        graphics.fillRect(0, 0, 64, 64);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
