/*
 * Supplies a fixed int, set at construction, as this source's value.
 */
package com.meituan.android.yoda.plugins;

public final class IntValuePlugin extends IntValueSource {

    public final int value;

    public IntValuePlugin(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return value;
    }
}
