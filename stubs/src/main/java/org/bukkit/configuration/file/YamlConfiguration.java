// Stand-in for Bukkit's YamlConfiguration (org.bukkit.configuration.file.YamlConfiguration): YAML files read and written with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    public YamlConfiguration() {
        super(new LinkedHashMap<>());
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            Map<String, Object> loaded = file.exists() ? new Yaml().load(Files.readString(file.toPath())) : null;
            if (loaded != null) config.map.putAll(loaded);
        } catch (IOException | RuntimeException e) {
            // A failure prints to standard error and yields an empty configuration; Bukkit logs it
            // through its logger instead.
            System.err.println("Cannot load " + file + ": " + e);
        }
        return config;
    }

    public YamlConfigurationOptions options() {
        return options;
    }

    @Override
    public String saveToString() {
        if (options.copyDefaults) defaults.forEach((path, value) -> {
            if (!isSet(path)) set(path, value);
        });
        DumperOptions dump = new DumperOptions();
        dump.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String header = options.header == null ? "" : ("# " + options.header.replace("\n", "\n# ") + "\n").replace("# \n", "#\n");
        return header + (map.isEmpty() ? "" : new Yaml(dump).dump(map));
    }
}
