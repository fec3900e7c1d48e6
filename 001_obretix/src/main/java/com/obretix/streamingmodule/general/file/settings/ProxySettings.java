/*
 * Holds the proxy command switch and its suffix string as a plain bean, and unlike its sibling
 * settings classes it has no ignoreUnknown annotation, so the mapper's own setting decides what
 * happens to unknown keys.
 */
package com.obretix.streamingmodule.general.file.settings;

public class ProxySettings {

    private boolean enableProxyCommands = false;
    private String proxyCommandSufix = "p";

    public boolean isEnableProxyCommands() {
        return enableProxyCommands;
    }

    public void setEnableProxyCommands(boolean enableProxyCommands) {
        this.enableProxyCommands = enableProxyCommands;
    }

    public String getProxyCommandSufix() {
        return proxyCommandSufix;
    }

    public void setProxyCommandSufix(String proxyCommandSufix) {
        this.proxyCommandSufix = proxyCommandSufix;
    }
}
