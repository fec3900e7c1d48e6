/*
 * Declares a class with no fields or methods.
 */
package com.obretix.streamingmodule.shade.morelib.server.velocity;

public class VelocityFunctions {
}
