package com.obretix.streamingmodule.external.morelib.external.snakeyaml.external.com.google.gdata.util.common.base;

/**
 * An object that converts literal text into a format safe for inclusion in a
 * particular context (such as an XML document). Typically (but not always), the
 * inverse process of "unescaping" the text is performed automatically by the
 * relevant parser.
 * 
 * Provides just one method,
 * {@link com.obretix.streamingmodule.external.morelib.external.snakeyaml.external.com.google.gdata.util.common.base.Escaper#escape(String)}
 */
public interface Escaper {

    /**
     * Returns the escaped form of a given literal string.
     * 
     * Note that this method may treat input characters differently depending on
     * the specific escaper implementation. Specifically, Unicode escapes will be
     * generated according to UTF-16. Note that unpaired surrogates are replaced
     * with the Unicode replacement character (U+FFFD).
     * 
     * @param string
     *            the literal string to be escaped
     * @return the escaped form of {@code string}
     */
    String escape(String string);

    /**
     * Returns an {@code Appendable} instance which automatically escapes all text
     * appended to it before passing the resulting escaped text on to the given
     * {@code a}.
     * 
     * Note that this method may treat input characters differently depending on
     * the specific escaper implementation. Specifically, unicode escapes will be
     * generated according to UTF-16. Note that unpaired surrogates are replaced
     * with the Unicode replacement character (U+FFFD).
     * 
     * 
     * Note that the caller is responsible for flushing {@code a} at the appropriate
     * time (assuming it implements {@link java.io.Flushable}).
     * 
     * @param a
     *            the {@code Appendable} to which escaped output will be written
     * @return a {@code Appendable} for accepting unescaped input
     */
    Appendable escape(Appendable a);
}
