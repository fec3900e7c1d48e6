package com.obretix.streamingmodule.external.morelib.core.floodgate;

import com.obretix.streamingmodule.external.morelib.core.functions.CoreFunctions;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.geysermc.floodgate.api.FloodgateApi;

public class FloodgateFunctions {
    private boolean isInstalled;
    private FloodgateApi floodgateApi;
    private CoreFunctions functions;

    public FloodgateFunctions(CoreFunctions functions) {
        switch (functions.getSoftware()) {
            case SPIGOT:
                floodgateApi = FloodgateApi.getInstance();
                isInstalled = Bukkit.getPluginManager().getPlugin("floodgate") != null;
                break;
        }
    }

    public boolean isFloodgateUser(UUID uuid) {
        if (!isInstalled) return false;
        return floodgateApi.getPlayer(uuid) != null;
    }
}
