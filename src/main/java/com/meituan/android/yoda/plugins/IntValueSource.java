package com.meituan.android.yoda.plugins;

/**
 * A plug-in the host app gives the verification SDK: the network environment it runs against
 * (1 = production, 5 = test). Subclasses give it as a value or override getNetEnv itself.
 */
public abstract class IntValueSource extends PluginBase {

    public int getValue() {
        return 1;
    }

    public int getNetEnv() {
        return getValue();
    }
}
