package com.obretix.streamingmodule.external.morelib.core.file;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class CoreYaml {
    protected FileConfiguration yml;
    protected String path;

    public CoreYaml(String path) {
        this.path = path;
        yml = YamlConfiguration.loadConfiguration(new File(path));
        createDirectory(path);
        reload();
    }

    public abstract void fillDefaultConfig();

    private void createDirectory(String fullPath) {
        File f = new File(fullPath);
        String pathNew = f.getParent() + "/";
        File dir = new File(pathNew);
        dir.mkdirs();
    }

    public void reload() {
        createDefault();
        yml = YamlConfiguration.loadConfiguration(new File(path));
    }

    public boolean save() {
        try {
            yml.save(new File(path));
            return true;
        } catch (Exception e) {
            System.out.println(e);
            return false;
        }
    }

    public boolean save(FileConfiguration newerYml) {
        this.yml = newerYml;
        return save();
    }

    public FileConfiguration getYml() {
        return yml;
    }

    public void createDefault() {
        fillDefaultConfig();
        save();
    }

    public List<String> getCustomKeys(String key) {
        return new ArrayList<String>(yml.getConfigurationSection(key).getKeys(false));
    }
}
