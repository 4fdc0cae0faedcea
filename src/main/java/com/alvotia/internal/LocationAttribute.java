package com.alvotia.internal;

/**
 * The location collector's result: its name and the last fix with the device profile that came
 * with it (null when no fix came); it writes the pair into the outgoing settings.
 */
public final class LocationAttribute implements FieldSetter<ProviderPair> {
    public final String name;
    public final ProviderPair value;

    public LocationAttribute(String name, ProviderPair value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ProviderPair getValue() {
        return value;
    }

    @Override
    public void applyTo(ConfigBuilder builder) {
        builder.providerPair = value;
    }
}
