/*
 * Pairs each thread kind with a fixed integer code: 1 for custom, 2 for render.
 */
package com.sankuai.meituan.mapsdk.core.render.model;

public enum ThreadType {
    CustomThread(1),
    RenderThread(2);

    public final int value;

    ThreadType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
