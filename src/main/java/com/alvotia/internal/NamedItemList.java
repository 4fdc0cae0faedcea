/*
 * Pairs a name with a list of TimedKey values so it can be applied to a ConfigBuilder. applyTo
 * stores this same list reference in configBuilder.timedKeys, so later changes to the list show
 * through the builder.
 */
package com.alvotia.internal;

import java.util.List;

public final class NamedItemList implements FieldSetter {
    public final String name;
    public final List<TimedKey> timedKeys;

    public NamedItemList(final String name, final List<TimedKey> timedKeys) {
        this.name = name;
        this.timedKeys = timedKeys;
    }

    @Override
    public final Object getValue() {
        return this.timedKeys;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final void applyTo(final ConfigBuilder configBuilder) {
        configBuilder.timedKeys = this.timedKeys;
    }
}
