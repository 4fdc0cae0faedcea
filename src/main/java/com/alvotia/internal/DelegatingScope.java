/*
 * Row-limited table bound to the fixed TableSchema that also keeps the helper and a TableExecutor
 * built over that same helper.
 */
package com.alvotia.internal;

public final class DelegatingScope extends RowLimitedTable {
    public final DatabaseHelper databaseHelper;
    public final TableExecutor executor;

    public DelegatingScope(DatabaseHelper databaseHelper) {
        super(databaseHelper, TableSchema.INSTANCE);
        this.databaseHelper = databaseHelper;
        this.executor = new TableExecutor(databaseHelper);
    }
}
