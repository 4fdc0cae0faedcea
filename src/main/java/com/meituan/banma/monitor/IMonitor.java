/*
 * Contract for monitors that run either without input or with one parameter of type T.
 */
package com.meituan.banma.monitor;

public interface IMonitor<T> {
    void monitor();

    void monitor(T param);
}
