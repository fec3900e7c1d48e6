package com.obretix.streamingmodule.external.morelib.core;

/**
 * CoreFunctions player lookups handle only SPIGOT and BUNGEECORD.
 */
public enum ServerSoftware {
    SPIGOT, BUNGEECORD, NEOFORGE, VELOCITY, SPONGE, FORGE, FABRIC;
}
