/*
 * Single-method callback interface that receives one value of type T.
 */
package com.meituan.banma.csi.base;

public interface Action1<T> {
    void call(T t);
}
