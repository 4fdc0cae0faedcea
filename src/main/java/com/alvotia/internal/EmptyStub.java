/*
 * Declares a final class that has no members, state or behaviour.
 */
package com.alvotia.internal;

public final class EmptyStub {}
