/*
 * Exposes the module's placeholders to PlaceholderAPI as an expansion whose identifier, author and
 * version come from the constructor. Both request hooks turn the Bukkit player into a ModuleUser,
 * taking the entry from the service's user cache keyed by UUID when there is one and otherwise
 * building a new one from UUID, name and the player object. The user and the raw params string
 * then go to the service's placeholder functions, which produce the returned text. A null player
 * reaches that parser as a null ModuleUser.
 */
package com.obretix.streamingmodule.server.spigot.event;

import com.obretix.streamingmodule.general.file.database.ModuleUser;
import com.obretix.streamingmodule.general.function.ServiceHandler;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PlaceholderAPI_Spigot extends PlaceholderExpansion
{
    private final ServiceHandler service;
    private final String identifier;
    private final String author;
    private final String version;

    public PlaceholderAPI_Spigot(ServiceHandler service, String identifier, String author, String version)
    {
        this.service = service;
        this.identifier = identifier;
        this.author = author;
        this.version = version;
    }

    @Override
    @NotNull
    public String getIdentifier()
    {
        return identifier;
    }

    @Override
    @NotNull
    public String getAuthor()
    {
        return author;
    }

    @Override
    @NotNull
    public String getVersion()
    {
        return version;
    }

    @Nullable
    public String onRequest(OfflinePlayer player, @NotNull String params)
    {
        ModuleUser moduleUser = null;
        if (player != null)
        {
            if (service.getUserCache().containsKey(player.getUniqueId()))
            {
                moduleUser = service.getUserCache().get(player.getUniqueId());
            }

            // Also covers a cache key that maps to null, so a non-null player always yields a
            // ModuleUser.
            if (moduleUser == null)
            {
                moduleUser = new ModuleUser(service, player.getUniqueId(), player.getName(), player);
            }
        }
        return service.getPlaceholderFunctions().parsePlaceholder(moduleUser, params);
    }

    /**
     * Same lookup as onRequest, but for an online Player, so both hooks give the same result for
     * the same UUID and params.
     */
    @Nullable
    public String onPlaceholderRequest(Player player, @NotNull String params)
    {
        ModuleUser moduleUser = null;
        if (player != null)
        {
            if (service.getUserCache().containsKey(player.getUniqueId()))
            {
                moduleUser = service.getUserCache().get(player.getUniqueId());
            }

            if (moduleUser == null)
            {
                moduleUser = new ModuleUser(service, player.getUniqueId(), player.getName(), player);
            }
        }
        return service.getPlaceholderFunctions().parsePlaceholder(moduleUser, params);
    }
}
