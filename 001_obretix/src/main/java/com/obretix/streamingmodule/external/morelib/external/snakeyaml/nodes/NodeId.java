/*
 * Kinds a YAML node can take, named in lowercase.
 */
package com.obretix.streamingmodule.external.morelib.external.snakeyaml.nodes;

public enum NodeId {
    scalar,
    sequence,
    mapping,
    anchor;
}
