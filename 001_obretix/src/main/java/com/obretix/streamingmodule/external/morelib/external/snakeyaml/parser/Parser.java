package com.obretix.streamingmodule.external.morelib.external.snakeyaml.parser;

import com.obretix.streamingmodule.external.morelib.external.snakeyaml.events.Event;

/**
 * This interface represents an input stream of {@link Event}s.
 */
public interface Parser {

    /**
     * Check if the next event is one of the given type.
     * 
     * @param choice
     *            event ID
     * @return true if the next event can be assigned to a variable of the given type.
     *         If no more events are available then false is returned.
     */
    boolean checkEvent(Event.ID choice);

    /**
     * Return the next event, but do not delete it from the stream.
     * 
     * @return The event that will be returned on the next call to {@link #getEvent}
     */
    Event peekEvent();

    /**
     * Return the next event, and remove it from the stream.
     * 
     * @return The event that was removed from the stream.
     */
    Event getEvent();

}
