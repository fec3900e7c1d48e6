/*
 * Declares a class with no fields or methods.
 */
package com.obretix.morelib.server.velocity;

public class VelocityFunctions {
}
