package com.obretix.streamingmodule.external.morelib.external.snakeyaml.emitter;

import java.io.IOException;

/**
 * A single state of the emitter, handling what it expects next.
 */
interface EmitterState {

    /**
     * Handles the event that is expected next and may write output, hence the IOException.
     */
    void expect() throws IOException;

}
