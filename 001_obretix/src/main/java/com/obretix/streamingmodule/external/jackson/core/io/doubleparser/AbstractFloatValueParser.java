package com.obretix.streamingmodule.external.jackson.core.io.doubleparser;

/**
 * The parser contains the common code for the different parser implementations.
 */
abstract class AbstractFloatValueParser extends AbstractNumberParser {


    /**
     * The maximum number of input characters we allow.
     */
    public static final int MAX_INPUT_LENGTH = Integer.MAX_VALUE - 4;

    /**
     * A 64 bit {@code long} can represent any integer in the range -9223372036854775808 to 9223372036854775807.
     * So for-sure, any <code>long</code> value with 18 digits, can be represented in a 64 bit <code>long</code>.
     */
    static final long MINIMAL_NINETEEN_DIGIT_INTEGER = 1_000_000_000_000_000_000L;


    // The maximum exponent number that we deal with are -1024 and 1023.
    // These are the bounds of the binary interchange format
    // BINARY64, which is used for data types float and double.
    static final int MAX_EXPONENT_NUMBER = 1024;

}
