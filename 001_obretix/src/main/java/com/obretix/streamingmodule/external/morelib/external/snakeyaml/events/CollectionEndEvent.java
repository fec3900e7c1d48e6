/*
 * Shared base for events that close a collection, carrying only start and end marks.
 */
package com.obretix.streamingmodule.external.morelib.external.snakeyaml.events;

import com.obretix.streamingmodule.external.morelib.external.snakeyaml.error.Mark;

public abstract class CollectionEndEvent extends Event {
    public CollectionEndEvent(Mark startMark, Mark endMark) {
        super(startMark, endMark);
    }
}
