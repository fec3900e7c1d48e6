package com.obretix.streamingmodule.external.morelib.external.snakeyaml.scanner;

import com.obretix.streamingmodule.external.morelib.external.snakeyaml.tokens.Token;

/**
 * This interface represents an input stream of {@link Token}s.
 * <p>
 * <b>NOTE</b> <br>
 * Scanner may require some internal resources (database connection, file, etc.)
 * which <b>must be released</b> before it is garbage collected - call
 * {@link #checkToken(Token.ID...)} until it returns <code>false</code>
 * </p>
 */
public interface Scanner {

    /**
     * Check if the next token is one of the given types.
     *
     * @param choices token IDs
     * @return true if the next token can be assigned to a variable of the given types.
     * If no more tokens are available false is returned.
     */
    boolean checkToken(Token.ID... choices);

    /**
     * Return the next token, but do not delete it from the stream.
     *
     * @return The token that will be returned on the next call to {@link #getToken}
     */
    Token peekToken();

    /**
     * Return the next token, and remove it from the stream.
     *
     * @return The token that was removed from the stream.
     */
    Token getToken();

}
