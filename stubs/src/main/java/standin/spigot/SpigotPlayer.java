// Stand-in for a player on a Spigot server: prints and keeps what it receives (colour codes stripped); permissions only when op.
package standin.spigot;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.PlayerInventory;

public class SpigotPlayer implements Player {
    private final SpigotServer server;
    private final String name;
    private final UUID id;
    private final List<String> messages = new CopyOnWriteArrayList<>();
    volatile boolean online;

    SpigotPlayer(SpigotServer server, String name) {
        this.server = server;
        this.name = name;
        this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public boolean hasPermission(String permission) {
        // The permission argument is ignored in this stub: an op has every permission and anyone
        // else none, whereas Bukkit checks each permission, so permissions that default to true
        // are granted to non-ops too.
        return server.isOp(name);
    }

    @Override
    public void sendMessage(String message) {
        receive(ChatColor.stripColor(message));
    }

    @Override
    public World getWorld() {
        return () -> "world";
    }

    @Override
    public PlayerInventory getInventory() {
        return () -> 0;
    }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(BaseComponent... components) {
                receive(BaseComponent.toPlainText(components));
            }
        };
    }

    void receive(String text) {
        messages.add(text);
        System.out.println("[" + name + "] " + text);
    }

    /** What this player received, as plain text. */
    public List<String> getMessages() {
        return messages;
    }
}
