package com.obretix.streamingmodule.external.jackson.databind.util;

import com.obretix.streamingmodule.external.jackson.databind.JavaType;
import com.obretix.streamingmodule.external.jackson.databind.type.TypeFactory;

/**
 * Interface used for declaring converters (both serializers
 * and deserializers).
 *
 * @param <IN> Type of input value; must be of type that serializer produces
 *   or deserializer consumes.
 * @param <OUT> Output value type
 */
public interface Converter<IN,OUT>
{
    /**
     * Conversion method called to convert from input Object of type
     * IN into output Object of type OUT.
     * 
     * @param value Value to convert
     * 
     * @return Converted value
     */
    public OUT convert(IN value);

    /**
     * Method that can be used to find intermediate type to use for
     * deserialization prior to calling {@link #convert} method.
     *<P>
     * Note that in case of sequence or map types, contained static
     * type is used for binding; but for scalars actual type is used.
     *
     * @param typeFactory Type factory to use if necessary
     *
     * @return Type to deserialize data into, before passing to {@link #convert}
     */
    public JavaType getInputType(TypeFactory typeFactory);
    
    /**
     * Method that can be used to find type of serialization to occur prior
     * to conversion.
     *<P>
     * Note that in case of sequence or map types, contained static
     * type is used for binding; but for scalars actual type is used.
     *
     * @param typeFactory Type factory to use if necessary
     *
     * @return Type serializer will use for serialization
     */
    public JavaType getOutputType(TypeFactory typeFactory);

    /*
    /**********************************************************
    /* Helper classes
    /**********************************************************
     */

    /**
     * Abstract placeholder implementation that other code can refer to
     * as "no converter".
     */
    public static abstract class None
        implements Converter<Object,Object>
    {
    }
}
