package com.obretix.streamingmodule.external.morelib.external.snakeyaml.serializer;

import com.obretix.streamingmodule.external.morelib.external.snakeyaml.nodes.Node;

/**
 * Generate anchors for the nodes
 * <p>
 * Anchor name generator must produce a valid anchor name for each node.
 * </p>
 */
public interface AnchorGenerator {

    /**
     * Generate anchor value for the node
     *
     * @param node Node
     * @return anchor
     */
    String nextAnchor(Node node);
}
