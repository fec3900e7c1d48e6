/*
 * Rebuilds all Twitch bot connections. Existing bots are disconnected, the service's bot map is
 * replaced with an empty one, and a new TwitchBot is created for each configured streamer, keyed
 * by streamer name. Every bot gets the same bot name and OAuth token from the register list.
 */
package com.obretix.streamingmodule.general.async;

import com.obretix.streamingmodule.general.file.streamer.Streamer;
import com.obretix.streamingmodule.general.function.ServiceHandler;
import com.obretix.streamingmodule.general.platform.twitch.bot.TwitchBot;

import java.util.HashMap;
import java.util.Map;

public class TwitchConnection_Async implements Runnable {

    private ServiceHandler service;

    public TwitchConnection_Async(final ServiceHandler service) {
        this.service = service;
    }

    @Override
    public void run() {
        disconnectAll();
        service.setBotList(new HashMap<>());
        for (Streamer streamer : service.getStreamer().getStreamers()) {
            // Streamers named StreamingDrops or StreamingModule, in any letter case, get no bot.
            if (!(streamer.getName().equalsIgnoreCase("StreamingDrops")) && !(streamer.getName().equalsIgnoreCase("StreamingModule"))) {
                service.getBotList().put(streamer.getName(), new TwitchBot(service, streamer, service.getTwitchRegisterService().getStreamerRegisterList().getBotName(), service.getTwitchRegisterService().getStreamerRegisterList().getoAuth()));
            }
        }
    }

    private void disconnectAll() {
        // Before any map has been set there is nothing to disconnect, so a null map is skipped.
        if (service.getBotList() != null) {
            for (Map.Entry<String, TwitchBot> entry : service.getBotList().entrySet()) {
                entry.getValue().disconnect();
            }
        }
    }
}
