/*
 * One parser step that produces the next event when invoked.
 */
package com.obretix.streamingmodule.external.morelib.external.snakeyaml.parser;

import com.obretix.streamingmodule.external.morelib.external.snakeyaml.events.Event;

interface Production {

    Event produce();

}
