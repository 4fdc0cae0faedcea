/*
 * Pairs a name with an SdkState as a FieldSetter. applyTo copies the state into the builder's
 * state field.
 */
package com.alvotia.internal;

public final class NamedValue3 implements FieldSetter {
    public final String key;
    public final SdkState value;

    public NamedValue3(String key, SdkState value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final void applyTo(ConfigBuilder builder) {
        // Replaces any state already on the builder. The key plays no part.
        builder.state = this.value;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final String getName() {
        return this.key;
    }
}
