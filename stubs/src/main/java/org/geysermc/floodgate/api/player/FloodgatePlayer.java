// Stand-in for Floodgate's FloodgatePlayer (org.geysermc.floodgate.api.player.FloodgatePlayer).
package org.geysermc.floodgate.api.player;

public interface FloodgatePlayer {
}
