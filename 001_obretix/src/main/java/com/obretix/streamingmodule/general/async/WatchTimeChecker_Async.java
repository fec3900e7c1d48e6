/*
 * When watch time is enabled, credits chatters of live streamers with watch time. For each live
 * streamer name, that streamer's bot lists the current chatters. Each chatter's stored log for
 * that streamer then grows by the service's watch time interval and is written back.
 */
package com.obretix.streamingmodule.general.async;

import com.obretix.streamingmodule.general.file.database.WatchedTimeLog;
import com.obretix.streamingmodule.general.file.streamer.Streamer;
import com.obretix.streamingmodule.general.function.ServiceHandler;

import java.util.List;

public class WatchTimeChecker_Async implements Runnable{

    private final ServiceHandler service;

    public WatchTimeChecker_Async(final ServiceHandler service){
        this.service = service;
    }

    @Override
    public void run() {
        if(service.getSettings().getWatchTime().isEnabled()){
            for(String streamerName : service.getStreamerLiveStatus()){
                Streamer streamer = service.getStreamerByName(streamerName);
                List<String> viewers = service.getTwitchBot(streamer).getTwitchChatters(streamerName);
                for(String viewer :  viewers){
                    WatchedTimeLog userWatchTime = service.getDatabaseManager().getUsersWatchTime(viewer, streamer);
                    // Each run adds exactly one interval, however long the viewer actually stayed.
                    // For example, a stored 20 with an interval of 5 becomes 25.
                    userWatchTime.setWatchTime(userWatchTime.getWatchTime() + service.getWatchTimeInterval());
                    service.getDatabaseManager().createOrUpdateWatchTime(userWatchTime);
                }
            }
        }
    }
}
