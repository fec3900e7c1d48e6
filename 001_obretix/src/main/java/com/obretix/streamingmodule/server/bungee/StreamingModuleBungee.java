/*
 * BungeeCord entry point for the plugin. onEnable creates the shared ServiceHandler first, because
 * the listener, the commands and the snapshot job all read settings and state from it. It then
 * registers the event listener and a fixed set of commands, starts metrics and schedules a
 * repeating job that pushes the streamers' live-tag map to every backend server. onDisable stops
 * the service scheduler and closes the database connection.
 */
package com.obretix.streamingmodule.server.bungee;

import com.obretix.shared.StreamerJsonCodec;
import com.obretix.streamingmodule.external.morelib.core.functions.ServerSoftware;
import com.obretix.streamingmodule.external.morelib.server.bungee.BungeeMetrics;
import com.obretix.streamingmodule.general.base.DefaultValues;
import com.obretix.streamingmodule.general.function.ServiceHandler;
import com.obretix.streamingmodule.server.bungee.command.BC_Drops;
import com.obretix.streamingmodule.server.bungee.command.BC_Online;
import com.obretix.streamingmodule.server.bungee.command.BC_StreamingModule;
import com.obretix.streamingmodule.server.bungee.command.BC_Twitch;
import com.obretix.streamingmodule.server.bungee.command.BC_TwitchSettings;
import com.obretix.streamingmodule.server.bungee.command.BC_sendTwitch;
import com.obretix.streamingmodule.server.bungee.command.BC_smOptions;
import com.obretix.streamingmodule.server.bungee.command.BC_smPrivate;
import com.obretix.streamingmodule.server.bungee.command.BC_smPublic;
import com.obretix.streamingmodule.server.bungee.command.BC_smRandomDrop;
import com.obretix.streamingmodule.server.bungee.command.BC_smTwitchBot;
import com.obretix.streamingmodule.server.bungee.command.BC_smViewers;
import com.obretix.streamingmodule.server.bungee.events.BungeeEventHandler;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.plugin.Plugin;

public class StreamingModuleBungee extends Plugin {

    private ServiceHandler service;
    private BungeeMetrics metrics;

    @Override
    public void onEnable() {
        service = new ServiceHandler(getLogger(), "SM", "StreamingModule", ServerSoftware.BUNGEECORD, this);

        getProxy().getPluginManager().registerListener(this, new BungeeEventHandler(service));

        // With proxy commands enabled, each command name and alias gets the configured suffix
        // while permissions stay plain; e.g. suffix "b" turns sm into smb and twitch into twitchb.
        if (service.getSettings().getProxySettings().isEnableProxyCommands()){
            // Trimmed so spaces around the configured value do not end up in command names.
            String sufix = service.getSettings().getProxySettings().getProxyCommandSufix().trim();
            // Arguments are service, command name, permission, then an optional alias; smpublic,
            // smprivate and smrandomdrop get no alias.
            getProxy().getPluginManager().registerCommand(this, new BC_StreamingModule(service, "sm" + sufix, "sm.admin.*", "streamingmodule" + sufix));
            getProxy().getPluginManager().registerCommand(this, new BC_Twitch(service, "twitch" + sufix, "sm.user.twitch", "smtwitch" + sufix));
            getProxy().getPluginManager().registerCommand(this, new BC_Drops(service, "drops" + sufix, "sm.user.drops", "smdrops" + sufix));
            getProxy().getPluginManager().registerCommand(this, new BC_smPublic(service, "smpublic" + sufix, "sm.admin.smpublic"));
            getProxy().getPluginManager().registerCommand(this, new BC_smPrivate(service, "smprivate" + sufix, "sm.admin.smprivate"));
            getProxy().getPluginManager().registerCommand(this, new BC_Online(service, "online" + sufix, "sm.user.online", "smonline" + sufix));
            getProxy().getPluginManager().registerCommand(this, new BC_TwitchSettings(service, "twitchsettings" + sufix, "sm.streamer.twitchsettings", "smtwitchsettings" + sufix));
            getProxy().getPluginManager().registerCommand(this, new BC_smRandomDrop(service, "smrandomdrop" + sufix, "sm.admin.smrandomdrop"));
            getProxy().getPluginManager().registerCommand(this, new BC_smViewers(service, "smviewers" + sufix, "sm.streamer.smviewers", "viewers" + sufix));
            getProxy().getPluginManager().registerCommand(this, new BC_sendTwitch(service, "sendtwitch" + sufix, "sm.admin.sendtwitch", "smsendtwitch" + sufix));
            getProxy().getPluginManager().registerCommand(this, new BC_smOptions(service, "smoptions" + sufix, "sm.user.smoptions", "options" + sufix));
            getProxy().getPluginManager().registerCommand(this, new BC_smTwitchBot(service, "smchatbot" + sufix, "sm.streamer.smchatbot", "chatbot" + sufix));
        }
        else{
            // Without the option, the same commands are registered under their plain names.
            getProxy().getPluginManager().registerCommand(this, new BC_StreamingModule(service, "sm", "sm.admin.*", "streamingmodule"));
            getProxy().getPluginManager().registerCommand(this, new BC_Twitch(service, "twitch", "sm.user.twitch", "smtwitch"));
            getProxy().getPluginManager().registerCommand(this, new BC_Drops(service, "drops", "sm.user.drops", "smdrops"));
            getProxy().getPluginManager().registerCommand(this, new BC_smPublic(service, "smpublic", "sm.admin.smpublic"));
            getProxy().getPluginManager().registerCommand(this, new BC_smPrivate(service, "smprivate", "sm.admin.smprivate"));
            getProxy().getPluginManager().registerCommand(this, new BC_Online(service, "online", "sm.user.online", "smonline"));
            getProxy().getPluginManager().registerCommand(this, new BC_TwitchSettings(service, "twitchsettings", "sm.streamer.twitchsettings", "smtwitchsettings"));
            getProxy().getPluginManager().registerCommand(this, new BC_smRandomDrop(service, "smrandomdrop", "sm.admin.smrandomdrop"));
            getProxy().getPluginManager().registerCommand(this, new BC_smViewers(service, "smviewers", "sm.streamer.smviewers", "viewers"));
            getProxy().getPluginManager().registerCommand(this, new BC_sendTwitch(service, "sendtwitch", "sm.admin.sendtwitch", "smsendtwitch"));
            getProxy().getPluginManager().registerCommand(this, new BC_smOptions(service, "smoptions", "sm.user.smoptions", "options"));
            getProxy().getPluginManager().registerCommand(this, new BC_smTwitchBot(service, "smchatbot", "sm.streamer.smchatbot", "chatbot"));
        }

        // Metrics
        initMetrics();
        // First run after 10 seconds, then every 60 seconds on the proxy scheduler.
        ProxyServer.getInstance().getScheduler().schedule(this, this::broadcastSnapshot, 10, 60, TimeUnit.SECONDS);
    }

    @Override
    public void onDisable() {
        service.getScheduler().shutdown();
        service.getDatabaseManager().disconnect();
    }

    private void broadcastSnapshot() {
        try {
            // Refreshes the map, then copies it while holding the map's own lock, so encoding
            // reads a stable snapshot even if another thread updates the map.
            service.fillStreamerLiveTagForPAPI();
            byte[] payload;
            synchronized (service.getStreamerLiveTagForPAPI()) {
                payload = StreamerJsonCodec.encodeMap(new HashMap<>(service.getStreamerLiveTagForPAPI()));
            }
            // The same payload goes to every configured server on channel smlib:livetag; the true
            // flag queues it when no player is connected to that server to carry the plugin
            // message.
            for (ServerInfo server : ProxyServer.getInstance().getServers().values()) {
                server.sendData("smlib:livetag", payload, true);
            }
        } catch (Exception ex) {
            service.debug("PAPI Sync failed: " + ex.getMessage());
        }
    }

    private void initMetrics(){
        try {
            // Metrics failures are only logged so they cannot stop the plugin from enabling.
            metrics = new BungeeMetrics(this, DefaultValues.BSTATS_ID);
        } catch(Exception e) {
            service.debug(e.getMessage());
        }
    }
}
