/*
 * Implements IMonitor with two empty methods, so both calls have no effect.
 */
package com.meituan.banma.monitor;

public class Monitor<T> implements IMonitor<T> {
    @Override
    public void monitor() {

    }

    @Override
    public void monitor(T param) {

    }
}
