/*
 * Serves as the Velocity proxy entry point for the streaming module. The injected constructor
 * creates the ServiceHandler, listens for PostLoginEvent to pass each login to the shared join
 * handler, and registers twelve commands, each with a permission string and optionally a
 * configured name suffix. When the proxy initialises, it registers the smlib:livetag plugin
 * channel and schedules broadcastSnapshot, which encodes the streamer live-tag map and sends it to
 * every backend server that currently has a player. On shutdown it stops the service's scheduler
 * and disconnects the database.
 */
package com.obretix.streamingmodule.server.velocity;

import com.google.inject.Inject;
import com.obretix.shared.StreamerJsonCodec;
import com.obretix.streamingmodule.external.morelib.core.functions.ServerSoftware;
import com.obretix.streamingmodule.general.file.database.ModuleUser;
import com.obretix.streamingmodule.general.function.ServiceHandler;
import com.obretix.streamingmodule.server.velocity.command.VC_Drops;
import com.obretix.streamingmodule.server.velocity.command.VC_Online;
import com.obretix.streamingmodule.server.velocity.command.VC_SMOptions;
import com.obretix.streamingmodule.server.velocity.command.VC_SMPrivate;
import com.obretix.streamingmodule.server.velocity.command.VC_SMPublic;
import com.obretix.streamingmodule.server.velocity.command.VC_SMRandomDrop;
import com.obretix.streamingmodule.server.velocity.command.VC_SMViewers;
import com.obretix.streamingmodule.server.velocity.command.VC_SMtwitchBot;
import com.obretix.streamingmodule.server.velocity.command.VC_SendTwitch;
import com.obretix.streamingmodule.server.velocity.command.VC_StreamingModule;
import com.obretix.streamingmodule.server.velocity.command.VC_Twitch;
import com.obretix.streamingmodule.server.velocity.command.VC_TwitchSettings;
import com.obretix.streamingmodule.server.velocity.event.VelocityEventHandler;
import com.velocitypowered.api.command.CommandManager;
import com.velocitypowered.api.event.Subscribe;
import com.velocitypowered.api.event.connection.PostLoginEvent;
import com.velocitypowered.api.event.proxy.ProxyInitializeEvent;
import com.velocitypowered.api.event.proxy.ProxyShutdownEvent;
import com.velocitypowered.api.plugin.PluginContainer;
import com.velocitypowered.api.proxy.Player;
import com.velocitypowered.api.proxy.ProxyServer;
import com.velocitypowered.api.proxy.messages.ChannelIdentifier;
import com.velocitypowered.api.proxy.messages.MinecraftChannelIdentifier;
import com.velocitypowered.api.scheduler.ScheduledTask;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

public class StreamingModuleVelocity
{
    private ProxyServer server;
    private ServiceHandler service;
    private Logger logger;
    private CommandManager commandManager;
    private VelocityEventHandler velocityEventHandler;
    private PluginContainer container;

    /**
     * Handle of the repeating snapshot task, assigned in onProxyInitialize.
     */
    private ScheduledTask task;

    /**
     * Plugin-message channel for the live-tag snapshot; onProxyInitialize registers it before the
     * first scheduled broadcast can send on it.
     */
    private ChannelIdentifier channel = MinecraftChannelIdentifier.from("smlib:livetag");

    /**
     * Velocity constructs this through Guice, supplying the proxy, the SLF4J logger and this
     * plugin's container.
     */
    @Inject
    public StreamingModuleVelocity(ProxyServer server, Logger logger, PluginContainer container)
    {

        this.server = server;
        this.logger = logger;
        this.container = container;

        // The ServiceHandler receives a java.util.logging logger named after this class rather
        // than the injected SLF4J logger, together with ServerSoftware.VELOCITY and the proxy
        // instance.
        this.service = new ServiceHandler(java.util.logging.Logger.getLogger(this.getClass().toString()), "SM", "StreamingModule", ServerSoftware.VELOCITY, server);

        this.commandManager = this.server.getCommandManager();


        // A lambda registered on the plugin container for PostLoginEvent; each login builds a new
        // ModuleUser from UUID, username and Player.
        this.server.getEventManager().register(this.container, PostLoginEvent.class, event -> {
            service.getEventHandler().OnJoinEvent(
                    new ModuleUser(service, event.getPlayer().getUniqueId(), event.getPlayer().getUsername(), event.getPlayer()));
        });

        // The proxy-command setting is read once, at construction, to pick between suffixed and
        // bare command names.
        if (service.getSettings().getProxySettings().isEnableProxyCommands())
        {
            // The trimmed suffix is appended to every name and alias, so a configured " v " gives
            // "smv" with alias "streamingmodulev". Each command object receives the permission
            // string shown beside it, and sm uses the wildcard sm.admin.*.
            String sufix = service.getSettings().getProxySettings().getProxyCommandSufix().trim();

            this.commandManager.register(this.commandManager.metaBuilder("sm" + sufix).aliases("streamingmodule" + sufix).plugin(this).build(), new VC_StreamingModule(service, "sm.admin.*"));
            this.commandManager.register(this.commandManager.metaBuilder("twitch" + sufix).aliases("smtwitch" + sufix).plugin(this).build(), new VC_Twitch(service, "sm.user.twitch"));
            this.commandManager.register(this.commandManager.metaBuilder("smpublic" + sufix).plugin(this).build(), new VC_SMPublic(service, "sm.admin.smpublic"));
            this.commandManager.register(this.commandManager.metaBuilder("smprivate" + sufix).plugin(this).build(), new VC_SMPrivate(service, "sm.admin.smprivate"));
            this.commandManager.register(this.commandManager.metaBuilder("drops" + sufix).aliases("smdrops" + sufix).plugin(this).build(), new VC_Drops(service, "sm.user.drops"));
            this.commandManager.register(this.commandManager.metaBuilder("online" + sufix).aliases("smonline" + sufix).plugin(this).build(), new VC_Online(service, "sm.user.online"));
            this.commandManager.register(this.commandManager.metaBuilder("twitchsettings" + sufix).aliases("settings" + sufix).plugin(this).build(), new VC_TwitchSettings(service, "sm.streamer.twitchsettings"));
            this.commandManager.register(this.commandManager.metaBuilder("smviewers" + sufix).plugin(this).build(), new VC_SMViewers(service, "sm.streamer.smviewers"));
            this.commandManager.register(this.commandManager.metaBuilder("sendtwitch" + sufix).plugin(this).build(), new VC_SendTwitch(service, "sm.admin.sendtwitch"));
            this.commandManager.register(this.commandManager.metaBuilder("smoptions" + sufix).aliases("options" + sufix).plugin(this).build(), new VC_SMOptions(service, "sm.user.smoptions"));
            this.commandManager.register(this.commandManager.metaBuilder("smrandomdrop" + sufix).aliases("randomdrop" + sufix).plugin(this).build(), new VC_SMRandomDrop(service, "sm.admin.smrandomdrop"));
            this.commandManager.register(this.commandManager.metaBuilder("smchatbot" + sufix).aliases("chatbot" + sufix).plugin(this).build(), new VC_SMtwitchBot(service, "sm.streamer.smchatbot"));
        }
        else
        {
            // With proxy commands disabled, the same twelve commands and aliases register under
            // their bare names.
            this.commandManager.register(this.commandManager.metaBuilder("sm").aliases("streamingmodule").plugin(this).build(), new VC_StreamingModule(service, "sm.admin.*"));
            this.commandManager.register(this.commandManager.metaBuilder("twitch").aliases("smtwitch").plugin(this).build(), new VC_Twitch(service, "sm.user.twitch"));
            this.commandManager.register(this.commandManager.metaBuilder("smpublic").plugin(this).build(), new VC_SMPublic(service, "sm.admin.smpublic"));
            this.commandManager.register(this.commandManager.metaBuilder("smprivate").plugin(this).build(), new VC_SMPrivate(service, "sm.admin.smprivate"));
            this.commandManager.register(this.commandManager.metaBuilder("drops").aliases("smdrops").plugin(this).build(), new VC_Drops(service, "sm.user.drops"));
            this.commandManager.register(this.commandManager.metaBuilder("online").aliases("smonline").plugin(this).build(), new VC_Online(service, "sm.user.online"));
            this.commandManager.register(this.commandManager.metaBuilder("twitchsettings").aliases("settings").plugin(this).build(), new VC_TwitchSettings(service, "sm.streamer.twitchsettings"));
            this.commandManager.register(this.commandManager.metaBuilder("smviewers").plugin(this).build(), new VC_SMViewers(service, "sm.streamer.smviewers"));
            this.commandManager.register(this.commandManager.metaBuilder("sendtwitch").plugin(this).build(), new VC_SendTwitch(service, "sm.admin.sendtwitch"));
            this.commandManager.register(this.commandManager.metaBuilder("smoptions").aliases("options").plugin(this).build(), new VC_SMOptions(service, "sm.user.smoptions"));
            this.commandManager.register(this.commandManager.metaBuilder("smrandomdrop").aliases("randomdrop").plugin(this).build(), new VC_SMRandomDrop(service, "sm.admin.smrandomdrop"));
            this.commandManager.register(this.commandManager.metaBuilder("smchatbot").aliases("chatbot").plugin(this).build(), new VC_SMtwitchBot(service, "sm.streamer.smchatbot"));
        }
    }

    @Subscribe
    public void onProxyInitialize(ProxyInitializeEvent event)
    {
        server.getChannelRegistrar().register(channel);
        // First run comes 10 seconds after initialisation, then every 60 seconds; the returned
        // handle is kept in task.
        task = server.getScheduler()
                .buildTask(this, this::broadcastSnapshot)
                .delay(10, TimeUnit.SECONDS) // 10s
                .repeat(60, TimeUnit.SECONDS) // 60s
                .schedule();
    }

    @Subscribe
    public void onProxyShutdown(ProxyShutdownEvent event)
    {
        // The service's scheduler is shut down before the database connection is closed.
        this.service.getScheduler().shutdown();
        this.service.getDatabaseManager().disconnect();
    }

    // Sends the live-tag snapshot once to every backend server that has at least one player
    private void broadcastSnapshot()
    {
        try
        {
            // Refreshes the live-tag map first, so each broadcast carries current values.
            this.service.fillStreamerLiveTagForPAPI();
            byte[] payload;
            // Holds the map's monitor while copying it, so a writer that synchronizes on the same
            // map cannot change it mid-copy; the copy is then encoded outside any further locking.
            synchronized (this.service.getStreamerLiveTagForPAPI())
            {
                payload = StreamerJsonCodec.encodeMap(new HashMap<>(this
                        .service.getStreamerLiveTagForPAPI()));
            }
            // Tracks which backend names have already received the payload, so a server with ten
            // players gets it once rather than ten times.
            Map<String, Boolean> sentTo = new HashMap<>();
            for (Player p : this.server.getAllPlayers())
            {
                // A player with no current server, for example one still connecting, is skipped; a
                // backend with no players receives nothing this round.
                p.getCurrentServer().ifPresent(curr -> {
                    String backend = curr.getServerInfo().getName();
                    if (!sentTo.containsKey(backend))
                    {
                        // The bytes were encoded once above, so every backend in one run receives
                        // identical content.
                        curr.sendPluginMessage(this.channel, payload);
                        sentTo.put(backend, true);
                    }
                });
            }
        }
        catch (Exception e)
        {
            // Any exception is caught and printed here, so a failed run does not propagate out of
            // the scheduled task.
            e.printStackTrace();
        }
    }
}
