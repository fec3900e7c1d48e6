package com.obretix.shared;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class StreamerJsonCodec {
    public static final String CHANNEL = "streamer:sync";

    private StreamerJsonCodec() {
    }

    private static final Gson GSON =  new GsonBuilder().disableHtmlEscaping().create();

    public static byte[] encodeMap(HashMap<String, StreamerLiveTag> map) {
        String json = GSON.toJson(map);
        return json.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The TypeToken keeps the value type, so values come back as StreamerLiveTag objects rather
     * than generic maps.
     */
    public static HashMap<String, StreamerLiveTag> decodeMap(byte[] data) {
        String json = new String(data, StandardCharsets.UTF_8);
        Type mapType = new TypeToken<HashMap<String, StreamerLiveTag>>() {
        }.getType();
        return GSON.fromJson(json, mapType);
    }
}
