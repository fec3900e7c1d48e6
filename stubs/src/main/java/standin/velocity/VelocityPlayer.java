// Stand-in for a player connected to the Velocity proxy, sitting on the backend server "lobby".
package standin.velocity;

import com.velocitypowered.api.proxy.Player;
import com.velocitypowered.api.proxy.ServerConnection;
import com.velocitypowered.api.proxy.messages.ChannelIdentifier;
import com.velocitypowered.api.proxy.server.RegisteredServer;
import com.velocitypowered.api.proxy.server.ServerInfo;

import java.util.Optional;
import java.util.UUID;

import net.kyori.adventure.text.Component;

public class VelocityPlayer implements Player {
    private static final ServerInfo LOBBY = new ServerInfo("lobby");

    private final VelocityProxy proxy;
    private final String name;
    private final UUID uuid;

    VelocityPlayer(VelocityProxy proxy, String name, UUID uuid) {
        this.proxy = proxy;
        this.name = name;
        this.uuid = uuid;
    }

    @Override
    public String getUsername() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    /**
     * Ignores the permission asked for and answers with the player's op status; real Velocity
     * checks each permission through the player's permission function.
     */
    @Override
    public boolean hasPermission(String permission) {
        return proxy.isOp(name);
    }

    @Override
    public void sendMessage(Component message) {
        proxy.toPlayer(name, VelocityProxy.plain(message));
    }

    /**
     * Always reports a connection to "lobby", even before any server is reached; real Velocity
     * gives an empty Optional while the player is on no server.
     */
    @Override
    public Optional<ServerConnection> getCurrentServer() {
        RegisteredServer server = () -> LOBBY;
        return Optional.of(new ServerConnection() {
            @Override
            public RegisteredServer getServer() {
                return server;
            }

            @Override
            public ServerInfo getServerInfo() {
                return LOBBY;
            }

            @Override
            public boolean sendPluginMessage(ChannelIdentifier identifier, byte[] data) {
                proxy.toServer(LOBBY.getName(), identifier.getId(), data);
                return true;
            }
        });
    }

    @Override
    public String toString() {
        return name;
    }
}
