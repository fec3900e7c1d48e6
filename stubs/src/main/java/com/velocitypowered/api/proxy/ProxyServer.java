// Stand-in for Velocity's com.velocitypowered.api.proxy.ProxyServer (members the plug-in calls).
package com.velocitypowered.api.proxy;

import com.velocitypowered.api.command.CommandManager;
import com.velocitypowered.api.event.EventManager;
import com.velocitypowered.api.proxy.messages.ChannelRegistrar;
import com.velocitypowered.api.scheduler.Scheduler;

import java.util.Collection;
import java.util.Optional;

public interface ProxyServer {
    CommandManager getCommandManager();

    EventManager getEventManager();

    ChannelRegistrar getChannelRegistrar();

    Scheduler getScheduler();

    Collection<Player> getAllPlayers();

    Optional<Player> getPlayer(String username);

    ConsoleCommandSource getConsoleCommandSource();
}
