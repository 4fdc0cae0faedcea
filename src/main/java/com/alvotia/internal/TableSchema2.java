/*
 * Exposes one SQL table's name, its column names, and its create and drop statements through the
 * DeviceIdentifiers getters. All names are resolved once from ConfigKeys3 when the class loads.
 */
package com.alvotia.internal;

public final class TableSchema2 implements DeviceIdentifiers {
    public static final TableSchema2 INSTANCE = new TableSchema2();

    public static final String tableName = (String) ConfigKeys3.schemaTableName.getValue();

    public static final String column2Name = (String) ConfigKeys3.schemaSecondColumn.getValue();

    public static final String column3Name = (String) ConfigKeys3.schemaThirdColumn.getValue();

    public static final String column1Name = (String) ConfigKeys3.schemaFirstColumn.getValue();

    @Override
    public final String getHardwareId() {
        return tableName;
    }

    @Override
    public final String getInstallId() {
        // Creates an _id integer primary key plus two TEXT columns and one INTEGER column; IF NOT
        // EXISTS makes repeated calls harmless.
        return "CREATE TABLE IF NOT EXISTS "
                + tableName
                + " (_id INTEGER PRIMARY KEY,"
                + column1Name
                + " TEXT,"
                + column2Name
                + " TEXT,"
                + column3Name
                + " INTEGER)";
    }

    @Override
    public final String getSessionId() {
        return column3Name;
    }

    @Override
    public final String getDeviceId() {
        // IF EXISTS lets the drop run even when the table was never created.
        return "DROP TABLE IF EXISTS " + tableName;
    }

    @Override
    public final String getBuildId() {
        return column1Name;
    }
}
