// Stand-in for a Spigot server's console sender: has every permission, prints and keeps what it receives (colour codes stripped).
package standin.spigot;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.ConsoleCommandSender;

public class SpigotConsole implements ConsoleCommandSender {
    private final List<String> messages = new CopyOnWriteArrayList<>();

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }

    @Override
    public void sendMessage(String message) {
        String text = ChatColor.stripColor(message);
        messages.add(text);
        System.out.println("[Console] " + text);
    }

    /** What the console received, as plain text. */
    public List<String> getMessages() {
        return messages;
    }
}
