package com.meituan.mtwebkit.internal.system;

/**
 * Empty final class with only a public no-argument constructor.
 */
public final class UnusedSystemStubB {

    public UnusedSystemStubB() {
    }

}
