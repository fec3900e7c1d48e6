/*
 * Hands drop generation to the service's drop service in one of three modes, chosen by the
 * constructor that built the task. The modes are: named viewers of one streamer, all viewers of
 * one streamer, or every configured streamer in turn. Only the last mode resets the shared time
 * counter to zero before looping, and it logs a debug line around each streamer.
 */
package com.obretix.streamingmodule.general.async;

import com.obretix.streamingmodule.general.file.database.ModuleUser;
import com.obretix.streamingmodule.general.file.streamer.Streamer;
import com.obretix.streamingmodule.general.function.ServiceHandler;

import java.util.ArrayList;
import java.util.List;

public class DropService_Async implements Runnable {

    private final ServiceHandler service;
    private Streamer streamer = null;
    private String[] viewers = null;

    public DropService_Async(final ServiceHandler service) {
        this.service = service;
    }

    public DropService_Async(final ServiceHandler service, final Streamer streamer) {
        this.service = service;
        this.streamer = streamer;
    }

    public DropService_Async(final ServiceHandler service, final Streamer streamer, final String... viewers) {
        this.service = service;
        this.streamer = streamer;
        this.viewers = viewers;
    }

    @Override
    public void run() {
        // viewers takes priority. It is set only by the varargs constructor, which also sets the
        // streamer. Called with no viewer names, that constructor still stores an empty array, so
        // this branch runs with an empty list.
        if (viewers != null) {
            service.getDropService().sendDropsToPlayer(this.streamer, getViewers(viewers), true);
        } else if (this.streamer != null) {
            service.getDropService().sendDropsToPlayer(this.streamer);
        } else {
            service.getCurrentTime().set(0);
            for (Streamer streamer : service.getStreamer().getStreamers()) {
                service.debug("Generating drops for " + streamer.getName() + " via " + streamer.getTwitchBotName_Premium());
                service.getDropService().sendDropsToPlayer(streamer);
                service.debug("Drops generated for " + streamer.getName());
            }
        }
    }

    /**
     * Names that getUserByPlatform(true, ...) cannot match are skipped silently. For example,
     * three names with one unknown give a two-element list.
     */
    private List<ModuleUser> getViewers(final String[] viewerList) {
        final List<ModuleUser> viewers = new ArrayList<>();
        for (String user : viewerList) {
            final ModuleUser singleUser = service.getUserByPlatform(true, user);
            if (singleUser != null) {
                viewers.add(singleUser);
            }
        }
        return viewers;
    }
}
