// Stand-in for Twitch's websocket servers on 127.0.0.2:443: chat IRC (irc-ws.chat.twitch.tv: capabilities, login, JOIN/PART,
// PING/PONG, tagged PRIVMSG delivery) and PubSub (pubsub-edge.twitch.tv: LISTEN/UNLISTEN, PING/PONG, reward-redeemed messages).
package standin.twitch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

import javax.net.ssl.SSLContext;
import java.net.InetSocketAddress;
import java.time.Instant;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

/**
 * Chat and PubSub logins are not checked. Only 001 and 376 are sent after NICK, whereas Twitch
 * sends 001 to 004 and 375, 372 and 376. A JOIN gets no 353/366 name list or USERSTATE.
 */
class TwitchSockets extends WebSocketServer {
    /** Per connection: whether it is PubSub, the IRC nick, and the joined channels or listened topics. */
    private record Conn(boolean pubsub, String[] nick, Set<String> joined) {
    }

    private final TwitchStandIn standIn;
    private final CompletableFuture<Void> started = new CompletableFuture<>();

    TwitchSockets(TwitchStandIn standIn, SSLContext ssl) {
        super(new InetSocketAddress("127.0.0.2", 443));
        this.standIn = standIn;
        setWebSocketFactory(new DefaultSSLWebSocketServerFactory(ssl));
        setReuseAddr(true);
        setDaemon(true);
    }

    void begin() throws Exception {
        start();
        started.get(10, TimeUnit.SECONDS);
    }

    @Override
    public void onStart() {
        started.complete(null);
    }

    @Override
    public void onOpen(WebSocket ws, ClientHandshake handshake) {
        ws.setAttachment(new Conn(handshake.getFieldValue("Host").startsWith("pubsub"), new String[]{"justinfan"}, ConcurrentHashMap.newKeySet()));
    }

    @Override
    public void onMessage(WebSocket ws, String message) {
        Conn c = ws.getAttachment();
        if (c.pubsub) {
            JsonObject m = JsonParser.parseString(message).getAsJsonObject();
            String type = TwitchStandIn.str(m, "type");
            if (type.equals("PING")) {
                ws.send("{\"type\":\"PONG\"}");
            } else if (type.equals("LISTEN") || type.equals("UNLISTEN")) {
                for (JsonElement topic : TwitchStandIn.array(TwitchStandIn.object(m, "data"), "topics")) {
                    if (type.equals("LISTEN") ? c.joined.add(topic.getAsString()) : c.joined.remove(topic.getAsString())) {
                        standIn.log("pubsub " + type + " " + topic.getAsString());
                    }
                }
                // LISTEN is accepted whatever auth_token holds, and error is always empty; Twitch
                // PubSub answers ERR_BADAUTH for a bad token.
                ws.send("{\"type\":\"RESPONSE\",\"nonce\":\"" + TwitchStandIn.str(m, "nonce") + "\",\"error\":\"\"}");
            }
            return;
        }
        for (String line : message.split("\r?\n")) {
            String[] w = line.split(" ", 2);
            String arg = w.length > 1 ? w[1] : "";
            switch (w[0].toUpperCase()) {
                case "CAP" -> ws.send(":tmi.twitch.tv CAP * ACK :" + arg.replaceFirst("^REQ :", ""));
                case "NICK" -> {
                    c.nick[0] = arg.trim().toLowerCase();
                    ws.send(":tmi.twitch.tv 001 " + c.nick[0] + " :Welcome, GLHF!\r\n:tmi.twitch.tv 376 " + c.nick[0] + " :>");
                }
                case "PING" -> ws.send("PONG :tmi.twitch.tv");
                case "JOIN", "PART" -> {
                    for (String channel : arg.trim().toLowerCase().split(",")) {
                        String name = channel.replaceFirst("^#", "");
                        if (w[0].equalsIgnoreCase("JOIN") ? c.joined.add(name) : c.joined.remove(name)) {
                            standIn.log("chat " + w[0].toUpperCase() + " #" + name + " by " + c.nick[0]);
                        }
                        String prefix = ":" + c.nick[0] + "!" + c.nick[0] + "@" + c.nick[0] + ".tmi.twitch.tv ";
                        JsonObject owner = TwitchStandIn.user(standIn.state(), "login", name);
                        ws.send(prefix + w[0].toUpperCase() + " #" + name + (w[0].equalsIgnoreCase("JOIN") && owner != null
                                ? "\r\n@emote-only=0;followers-only=-1;r9k=0;room-id=" + TwitchStandIn.str(owner, "id") + ";slow=0;subs-only=0 :tmi.twitch.tv ROOMSTATE #" + name : ""));
                    }
                }
                // A sent message is only logged and goes to no connection, whereas Twitch relays
                // it to others joined to the channel.
                case "PRIVMSG" -> standIn.log("chat PRIVMSG by " + c.nick[0] + ": " + arg);
                // PASS falls here and gets no reply, so any token logs in; Twitch answers a failed
                // login with a NOTICE.
                default -> {
                }
            }
        }
    }

    int chat(String channel, String login, String text, String color) {
        JsonObject st = standIn.state();
        JsonObject u = TwitchStandIn.user(st, "login", login);
        JsonObject owner = TwitchStandIn.user(st, "login", channel);
        String line = "@badge-info=;badges=;color=" + (color == null ? "" : color) + ";display-name=" + (u == null ? login : TwitchStandIn.name(u))
                + ";emotes=;first-msg=0;flags=;id=" + UUID.randomUUID() + ";mod=0;room-id=" + (owner == null ? "" : TwitchStandIn.str(owner, "id"))
                + ";subscriber=0;tmi-sent-ts=" + System.currentTimeMillis() + ";turbo=0;user-id=" + (u == null ? "" : TwitchStandIn.str(u, "id"))
                + ";user-type= :" + login + "!" + login + "@" + login + ".tmi.twitch.tv PRIVMSG #" + channel + " :" + text;
        return deliver(false, List.of(channel), key -> line, "chat #" + channel + " " + login + ": " + text);
    }

    int redeem(String channel, String login, String title, String input) {
        JsonObject st = standIn.state();
        JsonObject u = TwitchStandIn.user(st, "login", login);
        JsonObject owner = TwitchStandIn.user(st, "login", channel);
        if (owner == null) {
            standIn.log("redeem: unknown channel " + channel);
            return 0;
        }
        String channelId = TwitchStandIn.str(owner, "id");
        String now = Instant.now().toString();
        JsonObject user = new JsonObject();
        user.addProperty("id", u == null ? "" : TwitchStandIn.str(u, "id"));
        user.addProperty("login", login);
        user.addProperty("display_name", u == null ? login : TwitchStandIn.name(u));
        JsonObject reward = new JsonObject();
        reward.addProperty("id", UUID.nameUUIDFromBytes((channelId + title).getBytes()).toString());
        reward.addProperty("channel_id", channelId);
        reward.addProperty("title", title);
        reward.addProperty("is_user_input_required", input != null);
        JsonObject redemption = new JsonObject();
        redemption.addProperty("id", UUID.randomUUID().toString());
        redemption.add("user", user);
        redemption.addProperty("channel_id", channelId);
        redemption.addProperty("redeemed_at", now);
        redemption.add("reward", reward);
        redemption.addProperty("user_input", input);
        redemption.addProperty("status", "UNFULFILLED");
        JsonObject data = new JsonObject();
        data.addProperty("timestamp", now);
        data.add("redemption", redemption);
        JsonObject message = new JsonObject();
        message.addProperty("type", "reward-redeemed");
        message.add("data", data);
        JsonObject payload = new JsonObject();
        payload.addProperty("message", message.toString());
        JsonObject frame = new JsonObject();
        frame.addProperty("type", "MESSAGE");
        frame.add("data", payload);
        // twitch4j listens under either topic name
        return deliver(true, List.of("channel-points-channel-v1." + channelId, "community-points-channel-v1." + channelId), topic -> {
            payload.addProperty("topic", topic);
            return frame.toString();
        }, "redeem #" + channel + " " + login + ": " + title + (input == null ? "" : " (" + input + ")"));
    }

    private int deliver(boolean pubsub, List<String> keys, Function<String, String> frame, String what) {
        int n = 0;
        for (WebSocket ws : getConnections()) {
            Conn c = ws.getAttachment();
            String key = c == null || c.pubsub != pubsub ? null : keys.stream().filter(c.joined::contains).findFirst().orElse(null);
            if (key != null) {
                ws.send(frame.apply(key));
                n++;
            }
        }
        standIn.log(what + " -> " + n + " connection(s)");
        return n;
    }

    @Override
    public void onClose(WebSocket ws, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket ws, Exception ex) {
        if (ws == null) {
            started.completeExceptionally(ex);
        }
        standIn.log("websocket error: " + ex);
    }
}
