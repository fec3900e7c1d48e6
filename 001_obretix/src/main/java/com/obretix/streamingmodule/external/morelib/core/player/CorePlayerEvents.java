/*
 * Hook that CorePlayer.sendMessage calls to rewrite placeholders in outgoing text.
 */
package com.obretix.streamingmodule.external.morelib.core.player;

public interface CorePlayerEvents {

    String onPlaceholder(String message);

}
