/*
 * Implements DeviceIdentifiers with SQL text for one table whose name and column names come from
 * LazyStrings. getInstallId returns a CREATE TABLE statement and getDeviceId a DROP TABLE
 * statement. getHardwareId returns the table name, getBuildId the BuildIdString column and
 * getSessionId the DeviceIdString column.
 */
package com.alvotia.internal;

public final class TableSchema implements DeviceIdentifiers
{
    public static final TableSchema INSTANCE;
    public static final String HardwareIdString;
    public static final String BuildIdString;
    public static final String SessionIdString;
    public static final String DeviceIdString;

    @Override
    public final String getHardwareId() {
        return TableSchema.HardwareIdString;
    }

    @Override
    public final String getInstallId() {
        // With table t and columns a (BuildIdString), b (SessionIdString) and c (DeviceIdString),
        // the result is "CREATE TABLE IF NOT EXISTS t (_id INTEGER PRIMARY KEY,a TEXT,b TEXT,c
        // INTEGER)".
        final StringBuilder append = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(TableSchema.HardwareIdString);
        append.append(" (_id INTEGER PRIMARY KEY,");
        append.append(TableSchema.BuildIdString).append(" TEXT,");
        append.append(TableSchema.SessionIdString).append(" TEXT,");
        append.append(TableSchema.DeviceIdString).append(" INTEGER)");
        return append.toString();
    }

    @Override
    public final String getSessionId() {
        return TableSchema.DeviceIdString;
    }

    @Override
    public final String getDeviceId() {
        // IF EXISTS means dropping a table that was never created does not fail.
        final StringBuilder append = new StringBuilder("DROP TABLE IF EXISTS ");
        append.append(TableSchema.HardwareIdString);
        return append.toString();
    }

    @Override
    public final String getBuildId() {
        return TableSchema.BuildIdString;
    }

    static {
        // INSTANCE is created before the strings are assigned. The methods read the static fields
        // only when called, so they see the assigned values once class initialization has
        // finished.
        INSTANCE = new TableSchema();
        HardwareIdString = LazyStrings.INSTANCE.getSchemaTableName();
        SessionIdString = LazyStrings.INSTANCE.getSessionIdColumn();
        DeviceIdString  = LazyStrings.INSTANCE.getDeviceIdColumn();
        BuildIdString   = LazyStrings.INSTANCE.getBuildIdColumn();
    }
}
