package com.obretix.streamingmodule.external.jackson.databind.cfg;

import com.obretix.streamingmodule.external.jackson.core.Version;
import com.obretix.streamingmodule.external.jackson.core.Versioned;
import com.obretix.streamingmodule.external.jackson.core.util.VersionUtil;

public final class PackageVersion implements Versioned {
    /**
     * Parsed once when the class loads; version() always returns this same instance.
     */
    public final static Version VERSION = VersionUtil.parseVersion(
        "2.17.2", "com.obretix.streamingmodule.external.jackson.core", "jackson-databind");

    @Override
    public Version version() {
        return VERSION;
    }
}
