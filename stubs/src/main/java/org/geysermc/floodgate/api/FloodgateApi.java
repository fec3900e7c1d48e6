// Stand-in for Floodgate's API (org.geysermc.floodgate.api.FloodgateApi): no Bedrock players here.
package org.geysermc.floodgate.api;

import java.util.UUID;

import org.geysermc.floodgate.api.player.FloodgatePlayer;

public class FloodgateApi {
    private static final FloodgateApi INSTANCE = new FloodgateApi();

    public static FloodgateApi getInstance() {
        return INSTANCE;
    }

    public FloodgatePlayer getPlayer(UUID uuid) {
        return null;
    }
}
