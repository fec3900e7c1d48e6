package com.obretix.streamingmodule.external.morelib.external.snakeyaml.emitter;

import com.obretix.streamingmodule.external.morelib.external.snakeyaml.events.Event;

import java.io.IOException;

/**
 * Emitter expects events obeying the grammar.
 */
public interface Emitable {

    /**
     * May write output while handling an event, hence the IOException.
     */
    void emit(Event event) throws IOException;

}
