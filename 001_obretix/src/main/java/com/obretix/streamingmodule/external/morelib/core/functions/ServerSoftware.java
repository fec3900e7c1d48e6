package com.obretix.streamingmodule.external.morelib.core.functions;

public enum ServerSoftware {
    SPIGOT, BUNGEECORD, NEOFORGE, VELOCITY, SPONGE, FORGE, FABRIC
}
