/*
 * Server platforms; CoreFunctions and CommandService branch only on SPIGOT or BUNGEECORD.
 */
package com.obretix.streamingmodule.shade.morelib.core;

public enum ServerSoftware {

	SPIGOT, BUNGEECORD, NEOFORGE, VELOCITY, SPONGE, FORGE, FABRIC

}
