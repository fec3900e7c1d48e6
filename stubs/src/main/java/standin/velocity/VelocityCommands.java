// Stand-in for Velocity's command manager: aliases, permission check, dispatch and suggestions of SimpleCommands.
package standin.velocity;

import com.velocitypowered.api.command.CommandManager;
import com.velocitypowered.api.command.CommandMeta;
import com.velocitypowered.api.command.CommandSource;
import com.velocitypowered.api.command.SimpleCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.text.Component;

public class VelocityCommands implements CommandManager {
    private final Map<String, SimpleCommand> commands = new ConcurrentHashMap<>();

    @Override
    public CommandMeta.Builder metaBuilder(String alias) {
        List<String> aliases = new ArrayList<>(List.of(alias));
        return new CommandMeta.Builder() {
            @Override
            public CommandMeta.Builder aliases(String... more) {
                aliases.addAll(List.of(more));
                return this;
            }

            @Override
            public CommandMeta.Builder plugin(Object plugin) {
                // The plugin argument is dropped and the built meta carries only the aliases,
                // whereas Velocity's builder keeps the plugin on the meta.
                return this;
            }

            @Override
            public CommandMeta build() {
                return () -> aliases;
            }
        };
    }

    @Override
    public void register(CommandMeta meta, SimpleCommand command) {
        meta.getAliases().forEach(a -> commands.put(a.toLowerCase(), command));
    }

    @Override
    public CompletableFuture<Boolean> executeAsync(CommandSource source, String cmdLine) {
        try {
            return CompletableFuture.completedFuture(execute(source, cmdLine));
        } catch (RuntimeException e) {
            return CompletableFuture.failedFuture(e);
        }
    }

    /** Runs a command line (without slash); an unknown or forbidden command is answered as unknown. */
    public boolean execute(CommandSource source, String line) {
        String[] parts = line.split(" ", 2);
        SimpleCommand command = commands.get(parts[0].toLowerCase());
        SimpleCommand.Invocation invocation = invocation(source, parts);
        if (command == null || !command.hasPermission(invocation)) {
            source.sendMessage(Component.text("Unknown command: " + line));
            return false;
        }
        command.execute(invocation);
        return true;
    }

    public List<String> suggest(CommandSource source, String line) {
        String[] parts = line.split(" ", 2);
        if (parts.length == 1)
            return commands.entrySet().stream()
                    .filter(e -> e.getKey().startsWith(parts[0].toLowerCase()) && e.getValue().hasPermission(invocation(source, new String[] {e.getKey()})))
                    .map(Map.Entry::getKey).sorted().toList();
        SimpleCommand command = commands.get(parts[0].toLowerCase());
        SimpleCommand.Invocation invocation = invocation(source, parts);
        if (command == null || !command.hasPermission(invocation))
            return List.of();
        return command.suggestAsync(invocation).join();
    }

    private static SimpleCommand.Invocation invocation(CommandSource source, String[] parts) {
        String rest = parts.length > 1 ? parts[1] : "";
        String[] args = rest.isEmpty() ? new String[0] : rest.split(" ", -1);
        return new SimpleCommand.Invocation() {
            @Override
            public CommandSource source() {
                return source;
            }

            @Override
            public String[] arguments() {
                return args;
            }

            @Override
            public String alias() {
                return parts[0];
            }
        };
    }
}
