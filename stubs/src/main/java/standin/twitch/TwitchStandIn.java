// Stand-in for the outside servers the plug-in calls: Twitch (id.twitch.tv token validation, api.twitch.tv Helix,
// chat IRC and PubSub over websocket, see TwitchSockets), decapi.me (twitch/avatar|status|game) and Discord webhooks.
// Answers are computed from DIR/state.json, read on each request; what the plug-in sends is printed and kept in DIR/twitch.log.
package standin.twitch;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * state.json: {"users": [{"login", "id", "displayName", "color"?, "avatar"?, "token"?}],
 * "channels": {"login": {"live", "title", "game", "tags", "startedAt"?}}, "chatters": {"login": [logins]},
 * "followers": {"login": [logins]}}. Keys of channels/chatters/followers are the broadcaster's login.
 */
public class TwitchStandIn {
    public static final String PASSWORD = "standin";
    private static final String NAMES = "id.twitch.tv,api.twitch.tv,decapi.me,discord.com,discordapp.com,irc-ws.chat.twitch.tv,pubsub-edge.twitch.tv";

    private final Path dir;
    private final List<String> log = new CopyOnWriteArrayList<>();
    private HttpsServer https;
    private TwitchSockets sockets;

    private TwitchStandIn(Path dir) {
        this.dir = dir;
    }

    /** Makes DIR/standin.p12 if missing, then listens on 127.0.0.1:443 (HTTPS) and 127.0.0.2:443 (websockets). */
    public static TwitchStandIn start(Path dir) throws Exception {
        TwitchStandIn s = new TwitchStandIn(dir);
        Files.createDirectories(dir);
        Path store = keyStore(dir);
        if (!Files.exists(store)) {
            String keytool = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-keystore", store.toString(), "-storetype", "PKCS12",
                    "-storepass", PASSWORD, "-keypass", PASSWORD, "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "3650", "-dname", "CN=standin", "-ext", "SAN=dns:" + NAMES.replace(",", ",dns:"))
                    .inheritIO().start();
            if (p.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (var in = Files.newInputStream(store)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        s.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        s.https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        s.https.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "twitch-standin-https");
            t.setDaemon(true);
            return t;
        }));
        s.https.createContext("/", s::handle);
        s.https.start();
        // SSLSocketChannel2 asserts a handshake state that TLS 1.3 leaves; under -ea (tests) that kills the selector thread
        TwitchStandIn.class.getClassLoader().setPackageAssertionStatus("org.java_websocket", false);
        s.sockets = new TwitchSockets(s, ssl);
        s.sockets.begin();
        return s;
    }

    public static Path keyStore(Path dir) {
        return dir.resolve("standin.p12");
    }

    public void stop() throws InterruptedException {
        https.stop(0);
        sockets.stop(1000);
    }

    public void writeState(String json) throws IOException {
        Files.writeString(dir.resolve("state.json"), json);
    }

    /** Lines logged so far: requests, answers and everything the plug-in sent. */
    public List<String> log() {
        return new ArrayList<>(log);
    }

    /** Delivers a chat line to every chat connection joined to the channel; gives their number. */
    public int chat(String channel, String user, String text, String color) {
        return sockets.chat(channel.toLowerCase(), user.toLowerCase(), text, color);
    }

    /** Delivers a reward redemption to every PubSub connection listening to the channel; gives their number. */
    public int redeem(String channel, String user, String rewardTitle, String input) {
        return sockets.redeem(channel.toLowerCase(), user.toLowerCase(), rewardTitle, input);
    }

    synchronized void log(String line) {
        log.add(line);
        System.out.println("[Twitch] " + line);
        try {
            Files.writeString(dir.resolve("twitch.log"), line + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            System.out.println("[Twitch] log: " + e);
        }
    }

    JsonObject state() {
        try {
            return JsonParser.parseString(Files.readString(dir.resolve("state.json"))).getAsJsonObject();
        } catch (IOException e) {
            return new JsonObject();
        }
    }

    /** The user whose field (login, id or token) equals value, login compared ignoring case; null when none. */
    static JsonObject user(JsonObject state, String field, String value) {
        for (JsonElement e : array(state, "users")) {
            JsonObject u = e.getAsJsonObject();
            if (value != null && u.has(field) && (field.equals("login") ? value.equalsIgnoreCase(str(u, field)) : value.equals(str(u, field)))) {
                return u;
            }
        }
        return null;
    }

    static JsonArray array(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    static JsonObject object(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonObject(key) : new JsonObject();
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static String name(JsonObject u) {
        return u.has("displayName") ? str(u, "displayName") : str(u, "login");
    }

    private static String avatar(JsonObject u) {
        return u.has("avatar") ? str(u, "avatar") : "https://static-cdn.jtvnw.net/jtv_user_pictures/" + str(u, "login") + "-profile_image-300x300.png";
    }

    private void handle(HttpExchange x) throws IOException {
        String host = x.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
        String path = x.getRequestURI().getPath();
        byte[] body = x.getRequestBody().readAllBytes();
        String request = x.getRequestMethod() + " " + host + x.getRequestURI();
        Map<String, List<String>> q = query(x.getRequestURI().getRawQuery());
        JsonObject st = state();
        String type = "application/json";
        String answer;
        int code = 200;
        try {
            if (host.equals("id.twitch.tv") && path.equals("/oauth2/validate")) {
                String token = String.valueOf(x.getRequestHeaders().getFirst("Authorization")).replaceFirst("(?i)^(OAuth|Bearer) ", "");
                // An unknown or missing token still validates, as user standin with id 0 and the
                // fixed scope list below, whereas Twitch's validate endpoint answers 401 for an
                // invalid token.
                JsonObject u = user(st, "token", token);
                JsonObject v = new JsonObject();
                v.addProperty("client_id", "standin");
                v.addProperty("login", u == null ? "standin" : str(u, "login"));
                v.addProperty("user_id", u == null ? "0" : str(u, "id"));
                JsonArray scopes = new JsonArray();
                for (String scope : "chat:read chat:edit user:write:chat user:read:chat channel:read:redemptions moderator:read:chatters moderator:read:followers".split(" ")) {
                    scopes.add(scope);
                }
                v.add("scopes", scopes);
                v.addProperty("expires_in", 5000000);
                answer = v.toString();
            } else if (host.equals("api.twitch.tv") && path.startsWith("/helix/")) {
                // Helix calls are answered without reading the Authorization or Client-Id headers;
                // Twitch's Helix answers 401 when they are missing or invalid.
                answer = helix(path.substring(6), q, body, st).toString();
            } else if (host.equals("decapi.me") && path.matches("/twitch/(avatar|status|game)/[^/]+")) {
                type = "text/plain";
                String[] p = path.split("/");
                JsonObject u = user(st, "login", p[3]);
                JsonObject ch = object(object(st, "channels"), p[3].toLowerCase());
                answer = u == null ? "User not found: " + p[3] : p[2].equals("avatar") ? avatar(u) : str(ch, p[2].equals("status") ? "title" : "game");
            } else if ((host.equals("discord.com") || host.equals("discordapp.com")) && path.startsWith("/api/webhooks/") && x.getRequestMethod().equals("POST")) {
                String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
                log("webhook " + host + path + " " + (ct.startsWith("multipart/") ? multipart(ct, body) : new String(body, StandardCharsets.UTF_8)));
                // Every webhook post gets 204, even with wait=true, where Discord answers 200 with
                // the created message.
                x.sendResponseHeaders(204, -1);
                x.close();
                return;
            } else {
                code = 404;
                answer = "{\"error\":\"Not Found\",\"status\":404,\"message\":\"\"}";
            }
        } catch (RuntimeException e) {
            code = 400;
            answer = "{\"error\":\"Bad Request\",\"status\":400,\"message\":\"" + e.getMessage() + "\"}";
        }
        log(request + " -> " + code + " " + answer);
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, out.length);
        x.getResponseBody().write(out);
        x.close();
    }

    private JsonObject helix(String path, Map<String, List<String>> q, byte[] body, JsonObject st) {
        JsonArray data = new JsonArray();
        JsonObject res = new JsonObject();
        res.add("data", data);
        JsonObject channels = object(st, "channels");
        switch (path) {
            // A request with neither id nor login gives an empty list here, whereas Helix then
            // returns the user the token belongs to.
            case "/users" -> {
                for (JsonElement e : array(st, "users")) {
                    JsonObject u = e.getAsJsonObject();
                    if (q.getOrDefault("id", List.of()).contains(str(u, "id")) || q.getOrDefault("login", List.of()).stream().anyMatch(str(u, "login")::equalsIgnoreCase)) {
                        JsonObject d = new JsonObject();
                        d.addProperty("id", str(u, "id"));
                        d.addProperty("login", str(u, "login"));
                        d.addProperty("display_name", name(u));
                        d.addProperty("type", "");
                        d.addProperty("broadcaster_type", "");
                        d.addProperty("description", "");
                        d.addProperty("profile_image_url", avatar(u));
                        d.addProperty("offline_image_url", "");
                        d.addProperty("created_at", "2020-01-01T00:00:00Z");
                        data.add(d);
                    }
                }
            }
            case "/streams" -> {
                for (String login : channels.keySet()) {
                    JsonObject ch = channels.getAsJsonObject(login);
                    JsonObject u = user(st, "login", login);
                    if (u == null || !ch.has("live") || !ch.get("live").getAsBoolean()
                            || !(q.getOrDefault("user_login", List.of()).stream().anyMatch(login::equalsIgnoreCase) || q.getOrDefault("user_id", List.of()).contains(str(u, "id")))) {
                        continue;
                    }
                    JsonObject d = new JsonObject();
                    d.addProperty("id", "1" + str(u, "id"));
                    d.addProperty("user_id", str(u, "id"));
                    d.addProperty("user_login", str(u, "login"));
                    d.addProperty("user_name", name(u));
                    // game_id is always empty, while Helix gives the category id alongside its
                    // name.
                    d.addProperty("game_id", "");
                    d.addProperty("game_name", str(ch, "game"));
                    d.addProperty("type", "live");
                    d.addProperty("title", str(ch, "title"));
                    d.add("tags", ch.has("tags") ? ch.get("tags") : new JsonArray());
                    // viewer_count is the number of chatters listed for the channel in state.json.
                    d.addProperty("viewer_count", array(object(st, "chatters"), login).size());
                    d.addProperty("started_at", ch.has("startedAt") ? str(ch, "startedAt") : modified());
                    d.addProperty("language", "en");
                    d.addProperty("thumbnail_url", "https://static-cdn.jtvnw.net/previews-ttv/live_user_" + login + "-{width}x{height}.jpg");
                    d.addProperty("is_mature", false);
                    data.add(d);
                }
                // Results are never paged: pagination is always empty and first and after are
                // ignored, so every match comes back at once.
                res.add("pagination", new JsonObject());
            }
            case "/chat/chatters", "/channels/followers" -> {
                JsonObject broadcaster = user(st, "id", q.getOrDefault("broadcaster_id", List.of("")).get(0));
                if (broadcaster == null) {
                    throw new IllegalArgumentException("unknown broadcaster_id");
                }
                JsonArray names = array(object(st, path.startsWith("/chat") ? "chatters" : "followers"), str(broadcaster, "login").toLowerCase());
                String only = q.getOrDefault("user_id", List.of("")).get(0);
                for (JsonElement e : names) {
                    JsonObject u = user(st, "login", e.getAsString());
                    if (!only.isEmpty() && (u == null || !only.equals(str(u, "id")))) {
                        continue;
                    }
                    JsonObject d = new JsonObject();
                    d.addProperty("user_id", u == null ? "" : str(u, "id"));
                    d.addProperty("user_login", e.getAsString());
                    d.addProperty("user_name", u == null ? e.getAsString() : name(u));
                    data.add(d);
                }
                res.addProperty("total", names.size());
                res.add("pagination", new JsonObject());
            }
            case "/chat/messages" -> {
                JsonObject m = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject broadcaster = user(st, "id", str(m, "broadcaster_id"));
                JsonObject sender = user(st, "id", str(m, "sender_id"));
                log("chat message #" + (broadcaster == null ? str(m, "broadcaster_id") : str(broadcaster, "login")) + " "
                        + (sender == null ? str(m, "sender_id") : str(sender, "login")) + ": " + str(m, "message"));
                JsonObject d = new JsonObject();
                d.addProperty("message_id", java.util.UUID.randomUUID().toString());
                // The message is only logged and not delivered to any chat connection, whereas
                // Twitch posts it in the channel.
                d.addProperty("is_sent", broadcaster != null && sender != null);
                data.add(d);
            }
            // An unknown endpoint ends as 400 through the catch in handle, where Helix answers
            // 404.
            default -> throw new IllegalArgumentException("no such endpoint " + path);
        }
        return res;
    }

    private String modified() {
        try {
            return Files.getLastModifiedTime(dir.resolve("state.json")).toInstant().toString();
        } catch (IOException e) {
            return Instant.now().toString();
        }
    }

    private static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> q = new TreeMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && !kv[1].isEmpty()) {
                    q.computeIfAbsent(kv[0], k -> new ArrayList<>()).add(URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    /** Describes a multipart upload: text fields with their value, file fields with name, size and zip entries. */
    private static String multipart(String contentType, byte[] body) {
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        StringBuilder out = new StringBuilder("multipart");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
            String field = head.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=\"")) {
                byte[] file = content.getBytes(StandardCharsets.ISO_8859_1);
                out.append(" ").append(field).append("=").append(head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"))
                        .append(" (").append(file.length).append(" bytes) entries=[");
                try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(file))) {
                    List<String> names = new ArrayList<>();
                    for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                        names.add(e.getName());
                    }
                    out.append(String.join(", ", names));
                } catch (IOException e) {
                    out.append("not a zip");
                }
                out.append("]");
            } else {
                out.append(" ").append(field).append("=").append(new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return out.toString();
    }

    /**
     * Console: "chat CHANNEL USER text…" (colour from the user's state entry), "redeem CHANNEL USER "Reward title" input…",
     * "stop". Argument: the folder for state.json, twitch.log and standin.p12 (default: the working folder).
     */
    public static void main(String[] args) throws Exception {
        Path dir = Path.of(args.length > 0 ? args[0] : ".").toAbsolutePath().normalize();
        TwitchStandIn s = start(dir);
        System.out.println("[Twitch] listening; host JVM options: -Djdk.net.hosts.file=stubs/twitch/hosts -Djavax.net.ssl.trustStore="
                + keyStore(dir) + " -Djavax.net.ssl.trustStorePassword=" + PASSWORD);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] w = line.trim().split(" ", 4);
            if (w[0].equals("chat") && w.length == 4) {
                JsonObject u = user(s.state(), "login", w[2]);
                s.chat(w[1], w[2], w[3], u == null ? null : str(u, "color"));
            } else if (w[0].equals("redeem") && w.length == 4 && w[3].matches("\"[^\"]*\".*")) {
                int end = w[3].indexOf('"', 1);
                String input = w[3].substring(end + 1).trim();
                s.redeem(w[1], w[2], w[3].substring(1, end), input.isEmpty() ? null : input);
            } else if (!line.isBlank()) {
                System.out.println("[Twitch] usage: chat CHANNEL USER text… | redeem CHANNEL USER \"Reward title\" input… | stop");
            }
        }
        s.stop();
        System.exit(0);
    }
}
