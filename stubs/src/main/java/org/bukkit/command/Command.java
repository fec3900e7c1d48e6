// Stand-in for Bukkit's Command (org.bukkit.command.Command): a plugin.yml command with its aliases and permission.
package org.bukkit.command;

import java.util.List;

public class Command {
    private final String name;
    private final List<String> aliases;
    private final String permission;

    public Command(String name, List<String> aliases, String permission) {
        this.name = name;
        this.aliases = aliases;
        this.permission = permission;
    }

    public String getName() {
        return name;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public String getPermission() {
        return permission;
    }
}
