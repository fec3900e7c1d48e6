// Stand-in for Bukkit's PluginDescriptionFile (org.bukkit.plugin.PluginDescriptionFile): the parsed plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final Map<String, Object> map;

    public PluginDescriptionFile(InputStream stream) {
        // Nothing is checked here; Bukkit throws InvalidDescriptionException when name, version or
        // main is missing.
        map = new Yaml().load(stream);
    }

    public PluginDescriptionFile(String name, String version, String main) {
        map = Map.of("name", name, "version", version, "main", main);
    }

    public String getName() {
        return String.valueOf(map.get("name"));
    }

    public String getVersion() {
        return String.valueOf(map.get("version"));
    }

    public String getPrefix() {
        return (String) map.get("prefix");
    }

    public String getMain() {
        return (String) map.get("main");
    }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        return (Map<String, Map<String, Object>>) map.getOrDefault("commands", Map.of());
    }
}
