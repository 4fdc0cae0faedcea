/*
 * Declares a final class with no fields or methods.
 */
package com.alvotia.internal;

public final class EmptyHolder {}
