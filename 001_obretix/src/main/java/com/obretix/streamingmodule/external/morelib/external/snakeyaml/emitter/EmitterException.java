/*
 * Error type raised when writing YAML fails; it carries only a message and no position marks.
 */
package com.obretix.streamingmodule.external.morelib.external.snakeyaml.emitter;

import com.obretix.streamingmodule.external.morelib.external.snakeyaml.error.YAMLException;

/**
 * Exception thrown by the {@link Emitter}.
 */
public class EmitterException extends YAMLException {

    private static final long serialVersionUID = -8280070025452995908L;

    public EmitterException(String msg) {
        super(msg);
    }
}
