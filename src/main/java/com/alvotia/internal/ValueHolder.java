/*
 * Named field setter whose value is a QueryOptions object; applying it overwrites the builder's
 * queryOptions with that same object.
 */
package com.alvotia.internal;

public final class ValueHolder implements FieldSetter {
    public final String name;
    public final QueryOptions options;

    public ValueHolder(String str, QueryOptions queryOptions) {
        this.name = str;
        this.options = queryOptions;
    }

    @Override // com.alvotia.internal.FieldSetter
    public final String getName() {
        return this.name;
    }

    @Override // com.alvotia.internal.FieldSetter
    public final Object getValue() {
        // Returns the stored options object itself, not a copy.
        return this.options;
    }

    @Override // com.alvotia.internal.FieldSetter
    public final void applyTo(ConfigBuilder configBuilder) {
        configBuilder.queryOptions = this.options;
    }
}
