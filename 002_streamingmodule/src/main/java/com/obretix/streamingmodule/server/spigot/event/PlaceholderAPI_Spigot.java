/*
 * Answers PlaceholderAPI requests for this module. Both request callbacks look up the player's
 * ModuleUser in the service's user cache by UUID. When none is cached, they build a fresh
 * ModuleUser, then pass it with the raw parameter string to the service's placeholder functions
 * and return whatever those produce. Identifier, author and version are fixed at construction and
 * reported back to PlaceholderAPI unchanged.
 */
package com.obretix.streamingmodule.server.spigot.event;

import com.obretix.streamingmodule.general.file.database.ModuleUser;
import com.obretix.streamingmodule.general.function.ServiceHandler;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PlaceholderAPI_Spigot extends PlaceholderExpansion {

    private final ServiceHandler service;
    private final String identifier;
    private final String author;
    private final String version;

    public PlaceholderAPI_Spigot(ServiceHandler service, String identifier, String author, String version) {
        this.service = service;
        this.identifier = identifier;
        this.author = author;
        this.version = version;
    }

    @Override
    public @NotNull String getIdentifier() {
        return identifier;
    }

    @Override
    public @NotNull String getAuthor() {
        return author;
    }

    @Override
    public @NotNull String getVersion() {
        return version;
    }

    @Override
    public @Nullable String onRequest(OfflinePlayer player, @NotNull String params) {
        ModuleUser moduleUser = null;
        // The cache is checked first; a UUID that is absent, or mapped to null, falls through to
        // the new-user branch below.
        if (service.getUserCache().containsKey(player.getUniqueId())) {
            moduleUser = service.getUserCache().get(player.getUniqueId());
        }

        if (moduleUser == null) {
            moduleUser = new ModuleUser(service, player.getUniqueId(), player.getName(), player);
        }

        return service.getPlaceholderFunctions().parsePlaceholder(moduleUser, params);
    }

    @Override
    public @Nullable String onPlaceholderRequest(Player player, @NotNull String params) {
        ModuleUser moduleUser = null;
        if (service.getUserCache().containsKey(player.getUniqueId())) {
            moduleUser = service.getUserCache().get(player.getUniqueId());
        }

        if (moduleUser == null) {
            moduleUser = new ModuleUser(service, player.getUniqueId(), player.getName(), player);
        }

        return service.getPlaceholderFunctions().parsePlaceholder(moduleUser, params);
    }
}
