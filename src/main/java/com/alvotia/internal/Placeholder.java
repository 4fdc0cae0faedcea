/*
 * Declares an empty final class with no members, so it holds no state and no behaviour.
 */
package com.alvotia.internal;

public final class Placeholder {
}
