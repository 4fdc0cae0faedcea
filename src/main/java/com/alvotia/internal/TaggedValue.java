/*
 * Carries a name and a LongPair. getName and getValue return them, and applyTo stores the pair in
 * ConfigBuilder.pair, overwriting any earlier value.
 */
package com.alvotia.internal;

/**
 * 带标签的值，apply 时写入 ConfigBuilder
 */
public final class TaggedValue implements FieldSetter {
    public final String tag;
    public final LongPair value;

    public TaggedValue(String versionTag, LongPair x) {
        this.tag = versionTag;
        this.value = x;
    }

    @Override
    public final Object getValue() {
        return value;
    }

    @Override
    public final String getName() {
        return tag;
    }

    @Override
    public final void applyTo(ConfigBuilder config) {
        config.pair = value;
    }
}
