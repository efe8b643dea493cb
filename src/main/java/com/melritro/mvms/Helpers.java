/*
 * Declares an empty final class that has no members.
 */
package com.melritro.mvms;

public final class Helpers {
}
