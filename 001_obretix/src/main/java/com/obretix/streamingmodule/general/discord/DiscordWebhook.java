/*
 * Collects the text, sender name, avatar and embeds of one Discord webhook message, turns them
 * into a Gson JsonObject and posts it over HttpURLConnection. The setters and addEmbed only fill
 * fields, and execute reads them all at once, so they must be set before it is called. Nothing is
 * cleared afterwards, so the same object can be executed again with the same content. Each
 * EmbedObject is a chaining builder whose toJson is called by execute in the order the embeds were
 * added.
 */
package com.obretix.streamingmodule.general.discord;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a Discord webhook message as JSON and posts it. Unset values are left out of the JSON.
 */
public class DiscordWebhook {

    private final String url;
    private String content;
    private String username;
    private String avatarUrl;
    /**
     * Kept in add order; execute always writes the embeds array, even when it is empty.
     */
    private final List<EmbedObject> embeds = new ArrayList<>();

    public DiscordWebhook(String url) {
        this.url = url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void addEmbed(EmbedObject embed) {
        embeds.add(embed);
    }

    /**
     * Throws an IOException when the request fails or Discord answers with a status of 300 or
     * above.
     */
    public void execute() throws IOException {
        JsonObject json = new JsonObject();
        put(json, "content", content);
        put(json, "username", username);
        put(json, "avatar_url", avatarUrl);
        JsonArray array = new JsonArray();
        for (EmbedObject embed : embeds) {
            array.add(embed.toJson());
        }
        json.add("embeds", array);

        // Each call to execute opens a new connection; setDoOutput must be true before
        // getOutputStream, or the POST cannot carry a body.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("User-Agent", "Java-DiscordWebhook");
        // The try-with-resources closes the body stream before the status is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Only 2xx counts as success, so 200 and 204 pass while a redirect such as 301, or 404,
        // throws; disconnect runs before the status check.
        int code = connection.getResponseCode();
        connection.disconnect();
        if (code >= 300) {
            throw new IOException("Discord webhook answered " + code);
        }
    }

    /**
     * Skips null values, so an unset field is left out of the JSON instead of being written as
     * null; an empty string is still written.
     */
    private static void put(JsonObject json, String key, String value) {
        if (value != null) {
            json.addProperty(key, value);
        }
    }

    /**
     * Builds the small nested objects used for image, thumbnail and footer. For example,
     * urlObject("text", "Hi", null) gives {"text":"Hi"} because the null icon is dropped.
     */
    private static JsonObject urlObject(String key, String value, String iconUrl) {
        JsonObject json = new JsonObject();
        put(json, key, value);
        put(json, "icon_url", iconUrl);
        return json;
    }

    /**
     * Chaining embed builder: every setter returns this, so calls can follow one another, and
     * fields are appended in call order.
     */
    public static class EmbedObject {
        private String title;
        private String url;
        private String image;
        private String thumbnail;
        private String footerText;
        private String footerIcon;
        private final JsonArray fields = new JsonArray();

        public EmbedObject setTitle(String title) {
            this.title = title;
            return this;
        }

        public EmbedObject setUrl(String url) {
            this.url = url;
            return this;
        }

        public EmbedObject setImage(String image) {
            this.image = image;
            return this;
        }

        public EmbedObject setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
            return this;
        }

        /**
         * The icon is only written when the text is non-null, because toJson checks footerText
         * alone.
         */
        public EmbedObject setFooter(String text, String icon) {
            this.footerText = text;
            this.footerIcon = icon;
            return this;
        }

        /**
         * Unlike the other values, name and value go to addProperty directly, so a null one is
         * written as JSON null instead of being skipped.
         */
        public EmbedObject addField(String name, String value, boolean inline) {
            JsonObject field = new JsonObject();
            field.addProperty("name", name);
            field.addProperty("value", value);
            field.addProperty("inline", inline);
            fields.add(field);
            return this;
        }

        /**
         * Called only by the outer execute; image and thumbnail become {"url": ...} objects, and
         * the fields array is always written, empty or not.
         */
        private JsonObject toJson() {
            JsonObject json = new JsonObject();
            put(json, "title", title);
            put(json, "url", url);
            if (image != null) {
                json.add("image", urlObject("url", image, null));
            }
            if (thumbnail != null) {
                json.add("thumbnail", urlObject("url", thumbnail, null));
            }
            if (footerText != null) {
                json.add("footer", urlObject("text", footerText, footerIcon));
            }
            json.add("fields", fields);
            return json;
        }
    }
}
