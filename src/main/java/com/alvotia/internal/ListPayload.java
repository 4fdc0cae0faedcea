/*
 * Holds a named list of cell records as a field setter. getName and getValue expose the name and
 * the list, and applyTo assigns the same list reference to the builder's items field.
 */
package com.alvotia.internal;

import java.util.ArrayList;
import java.util.List;

public final class ListPayload implements FieldSetter {
    public final String name;
    public final List<CellRecord> items;

    /**
     * The raw ArrayList is stored without a check, so its elements are taken to be CellRecord.
     */
    public ListPayload(String str, ArrayList arrayList) {
        name = str;
        items = arrayList;
    }

    @Override 
    public String getName() {
        return name;
    }

    @Override 
    public Object getValue() {
        return items;
    }

    @Override
    public void applyTo(ConfigBuilder configBuilder) {
        configBuilder.items = items;
    }
}
