// Stand-in for Bukkit's CommandSender (org.bukkit.command.CommandSender), permission check included.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    String getName();

    boolean hasPermission(String name);
}
