/*
 * Describes one table column for building CREATE TABLE SQL: a name, an integer type code mapped to
 * an SQL type, an optional primary-key marker and a nullability flag. Columns start nullable and
 * outside any key, and markNotNull and setPrimaryKey adjust them before SqlBuilder reads them.
 */
package com.sankuai.xm.base.tinyorm;

public final class Column {
    public final String name;
    public final int type;
    /**
     * Null means the column is not a key. SqlBuilder emits an inline PRIMARY KEY only when this is
     * set and the table has exactly one key column.
     */
    public PrimaryKey primaryKey;
    public boolean nullable;

    public Column(String name, int type) {
        this.name = name;
        this.type = type;
        primaryKey = null;
        nullable = true;
    }

    /**
     * The SQL type of a column type code, with a space on each side so it can be concatenated
     * directly into SQL; unlisted codes map to BLOB.
     */
    public static String sqlTypeName(int type) {
        switch (type) {
            case 2:
            case 5:
            case 6:
            case 7:
            case 8:
            case 11:
                return " INTEGER ";
            case 3:
            case 4:
                return " REAL ";
            case 1:
            case 10:
                return " TEXT ";
            default:
                return " BLOB ";
        }
    }

    public final int getType() {
        return this.type;
    }

    public final PrimaryKey getPrimaryKey() {
        return this.primaryKey;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean isNullable() {
        return this.nullable;
    }

    public final void markNotNull() {
        nullable = false;
    }

    public final void setPrimaryKey(PrimaryKey key) {
        this.primaryKey = key;
    }

    /**
     * Marker for key columns. autoIncrement defaults to false and adds AUTOINCREMENT only when the
     * table has a single key column.
     */
    public static final class PrimaryKey {
        public boolean autoIncrement;

        public final boolean isAutoIncrement() {
            return this.autoIncrement;
        }

        public final void setAutoIncrement(boolean autoIncrement) {
            this.autoIncrement = autoIncrement;
        }
    }
}
