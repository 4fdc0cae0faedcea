/*
 * Pairs a name with an SdkOptions value; applyTo writes that value into a ConfigBuilder's options
 * field, and the getters return both parts unchanged.
 */
package com.alvotia.internal;

public final class ResultBinder implements FieldSetter {
    public final String key;

    public final SdkOptions value;

    public ResultBinder(String key, SdkOptions value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final void applyTo(ConfigBuilder builder) {
        builder.options = this.value;
    }

    @Override
    public final String getName() {
        return this.key;
    }
}
