package com.alvotia.internal;

/**
 * A row-limited table bound to TableSchema.INSTANCE over the given helper.
 */
public final class DelegatingScope extends RowLimitedTable {
    public final DatabaseHelper databaseHelper;

    public DelegatingScope(DatabaseHelper databaseHelper) {
        super(databaseHelper, TableSchema.INSTANCE);
        this.databaseHelper = databaseHelper;
    }
}
