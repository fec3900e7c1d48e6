// Stand-in for Velocity's com.velocitypowered.api.event.EventHandler.
package com.velocitypowered.api.event;

@FunctionalInterface
public interface EventHandler<E> {
    void execute(E event);
}
