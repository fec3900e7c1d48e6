// Stand-in for Bukkit's FileConfiguration (org.bukkit.configuration.file.FileConfiguration): defaults and saving to a file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {
    protected final Map<String, Object> defaults = new LinkedHashMap<>();

    protected FileConfiguration(Map<String, Object> map) {
        super(map);
    }

    public void addDefault(String path, Object value) {
        // Unlike Bukkit, get never falls back to these; only saving with copyDefaults uses them.
        defaults.put(path, value);
    }

    public void save(File file) throws IOException {
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), saveToString());
    }

    public abstract String saveToString();
}
