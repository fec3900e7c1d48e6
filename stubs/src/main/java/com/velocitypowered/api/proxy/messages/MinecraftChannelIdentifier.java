// Stand-in for Velocity's com.velocitypowered.api.proxy.messages.MinecraftChannelIdentifier.
package com.velocitypowered.api.proxy.messages;

public final class MinecraftChannelIdentifier implements ChannelIdentifier {
    private final String id;

    private MinecraftChannelIdentifier(String id) {
        this.id = id;
    }

    /**
     * No check in this stub; Velocity's from throws IllegalArgumentException for an identifier
     * without a colon.
     */
    public static MinecraftChannelIdentifier from(String identifier) {
        return new MinecraftChannelIdentifier(identifier);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return id;
    }
}
