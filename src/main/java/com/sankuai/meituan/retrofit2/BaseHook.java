/*
 * Abstract base for hooks, built with no argument or an int.
 */
package com.sankuai.meituan.retrofit2;

public abstract class BaseHook {
    public BaseHook() {
    }

    public BaseHook(int i) {
    }
}
