package com.obretix.streamingmodule.general.file.streamer;

import com.obretix.streamingmodule.external.jackson.annotation.JsonIgnoreProperties;
import com.obretix.streamingmodule.external.j256.ormlite.field.DatabaseField;

/**
 * Holds the global streamer tag for the premium version.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GlobalStreamerTag {

    /**
     * Premium streamer tag, "StreamingModule" by default; not persisted in the database.
     */
    @DatabaseField(persisted = false)
    private transient String globalStreamerTag_Premium = "StreamingModule";

    /**
     * Getter for property globalStreamerTag_Premium
     *
     * @return the streamer tag.
     */
    public String getGlobalStreamerTag_Premium() {
        // Returns "StreamingModule" until the setter runs; the field is excluded from the
        // database, so each new instance starts from that default again.
        return globalStreamerTag_Premium;
    }

    /**
     * Setter for property globalStreamerTag_Premium
     *
     * @param globalStreamerTag the new streamer tag
     */
    public void setGlobalStreamerTag_Premium(String globalStreamerTag) {
        // Accepts null or empty input unchecked, replacing the default tag.
        this.globalStreamerTag_Premium = globalStreamerTag;
    }
}
