/*
 * Holds the schema of one entity class: table name, columns keyed by name, primary-key columns and
 * index definitions. The collections start empty, grow through putColumn, addPrimaryKey and
 * addIndex, and the getters hand out the live instances for SqlBuilder to read.
 */
package com.sankuai.xm.base.tinyorm;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public final class TableInfo {
    /**
     * Order here sets the order of a composite PRIMARY KEY clause. The size decides between inline
     * and composite key syntax.
     */
    public final LinkedList<Column> primaryKeys;
    /**
     * Insertion order fixes the column order in CREATE TABLE. Putting an existing name replaces
     * the column but keeps its original position.
     */
    public final LinkedHashMap<String, Column> columns;
    public final LinkedList<IndexInfo> indexes;
    public final String tableName;
    public final Class clazz;

    /**
     * A single-column index. unique adds UNIQUE to its CREATE INDEX statement.
     */
    public final static class IndexInfo {
        public final String name;
        public final String column;
        public final boolean unique;

        public IndexInfo(String name, String column, boolean unique) {
            this.name = name;
            this.column = column;
            this.unique = unique;
        }

        public final String getName() {
            return this.name;
        }

        public final String getColumn() {
            return this.column;
        }

        public final boolean isUnique() {
            return this.unique;
        }
    }

    public TableInfo(String tableName, Class cls) {
        this.tableName = tableName;
        this.clazz = cls;
        this.primaryKeys = new LinkedList();
        this.columns = new LinkedHashMap();
        this.indexes = new LinkedList();
    }

    public final void putColumn(String str, Column column) {
        this.columns.put(str, column);
    }

    public final void addIndex(IndexInfo indexInfo) {
        this.indexes.add(indexInfo);
    }

    public final void addPrimaryKey(Column column) {
        this.primaryKeys.add(column);
    }

    public final Class getClazz() {
        return this.clazz;
    }

    public final LinkedHashMap<String, Column> getColumns() {
        return this.columns;
    }

    public final LinkedList<IndexInfo> getIndexes() {
        return this.indexes;
    }

    public final String getTableName() {
        return this.tableName;
    }

    public final LinkedList<Column> getPrimaryKeys() {
        return this.primaryKeys;
    }
}
