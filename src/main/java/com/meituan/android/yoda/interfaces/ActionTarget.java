package com.meituan.android.yoda.interfaces;

/**
 * One kind of verification: the page (fragment) that runs it, the tag it is shown under and its type
 * number.
 */
public interface ActionTarget<T> {
    String getTag();

    T getTarget();

    int getType();
}
