/*
 * Holds the compile-time DEBUG flag, fixed at false.
 */
package com.melritro.mvms;

public final class BuildFlags {
    public final static boolean DEBUG = false;
}
