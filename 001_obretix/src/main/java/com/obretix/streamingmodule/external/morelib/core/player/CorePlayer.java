/*
 * Wraps one command sender, player or not, behind a common API that sends permission checks, world
 * lookup, online checks and inventory checks to the Spigot, BungeeCord or Velocity helpers picked
 * by the software field. ORMLite stores only the UUID and name; the software, sender and service
 * fields are not persisted and must be set again on objects loaded from the database. Subclasses
 * supply onPlaceholder, which sendMessage applies before handing the text to MessageSender.
 */
package com.obretix.streamingmodule.external.morelib.core.player;

import com.obretix.streamingmodule.external.j256.ormlite.field.DataType;
import com.obretix.streamingmodule.external.j256.ormlite.field.DatabaseField;
import com.obretix.streamingmodule.external.morelib.core.functions.CoreFunctions;
import com.obretix.streamingmodule.external.morelib.core.functions.ServerSoftware;
import com.obretix.streamingmodule.external.morelib.server.bungee.BungeeFunctions;
import com.obretix.streamingmodule.external.morelib.server.spigot.SpigotFunctions;
import com.obretix.streamingmodule.external.morelib.server.velocity.VelocityFunctions;

import java.util.UUID;

public abstract class CorePlayer implements CorePlayerEvents {

    @DatabaseField(id = true)
    protected UUID uuid;

    @DatabaseField(dataType = DataType.STRING)
    protected String name;

    @DatabaseField(persisted = false)
    protected transient ServerSoftware software;

    @DatabaseField(persisted = false)
    protected transient Object sender;

    @DatabaseField(persisted = false)
    protected transient CoreFunctions service;

    /**
     * No-argument constructor for ORMLite, which builds instances from rows; software stays null
     * until set, and a switch on a null enum throws NullPointerException.
     */
    public CorePlayer() {
    }

    /**
     * Only the server software is taken from service here; the service field is assigned through
     * setService.
     */
    public CorePlayer(CoreFunctions service, UUID uuid, String name, Object sender) {
        this.uuid = uuid;
        this.name = name;
        this.sender = sender;
        this.software = service.getSoftware();
    }

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getSender() {
        return sender;
    }

    public void setSender(Object sender) {
        this.sender = sender;
    }

    public boolean hasPermission(String permission) {
        // A null UUID marks a non-player sender (see isPlayer), which passes every permission
        // check without asking the platform.
        if (this.uuid == null) {
            return true;
        }
        switch (this.software) {
            case SPIGOT:
                return SpigotFunctions.hasPermission(this, permission);
            case BUNGEECORD:
                return BungeeFunctions.hasPermission(this, permission);
            case VELOCITY:
                return VelocityFunctions.hasPermission(this, permission);
        }
        // Reached when software is a value other than the three handled cases.
        return false;
    }

    public String getWorldName() {
        switch (this.software) {
            case SPIGOT:
                return SpigotFunctions.getWorldName(this);
            case BUNGEECORD:
                return BungeeFunctions.getWorldName(this);
            case VELOCITY:
                return VelocityFunctions.getWorldName(this);
        }
        // "world" is the fallback name when software matches none of the cases.
        return "world";
    }

    public void sendMessage(String msg) {
        String message = onPlaceholder(msg);
        // If onPlaceholder returns null or an empty string, the unprocessed text is sent instead,
        // so a failed placeholder pass still delivers a message.
        if (message == null || message.isEmpty()) {
            message = msg;
        }
        MessageSender.send(this, message);
    }

    public void sendCleanMessage(String msg) {
        // Skips onPlaceholder and passes the raw text straight to MessageSender.cleanSend.
        MessageSender.cleanSend(this, msg);
    }

    public ServerSoftware getSoftware() {
        return software;
    }

    public void setSoftware(ServerSoftware software) {
        this.software = software;
    }

    public CoreFunctions getService() {
        return service;
    }

    public void setService(CoreFunctions service) {
        this.service = service;
    }

    public boolean isPlayer() {
        return uuid != null;
    }

    public boolean isOnline() {
        switch (this.software) {
            case SPIGOT:
                return SpigotFunctions.isPlayerOnline(this);
            case BUNGEECORD:
                return BungeeFunctions.isPlayerOnline(this);
            case VELOCITY:
                return VelocityFunctions.isPlayerOnline(this);
        }
        return false;
    }

    public boolean hasInventorySpace() {
        switch (this.software) {
            case SPIGOT:
                return SpigotFunctions.hasInventorySpace(this);
            // The proxy platforms always report free space; only Spigot actually checks the
            // inventory.
            case BUNGEECORD:
                return true;
            case VELOCITY:
                return true;
        }
        return false;
    }
}
