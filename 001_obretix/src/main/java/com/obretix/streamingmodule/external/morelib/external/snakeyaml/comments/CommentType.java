package com.obretix.streamingmodule.external.morelib.external.snakeyaml.comments;

public enum CommentType {

    /**
     * A blank line, as distinct from the two comment kinds below.
     */
    BLANK_LINE,

    /**
     * comment line(s)
     */
    BLOCK,

    /**
     * comment on the same line as the event
     */
    IN_LINE,

}
