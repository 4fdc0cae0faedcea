/*
 * Turns the metadata and generated proxies held by a TableRegistry into SQLite statements and
 * Android ContentValues. Schema methods read TableInfo (columns in insertion order, primary keys
 * and indexes), while row methods delegate to the entity's TableProxy. Each method first asks the
 * registry, which registers the class on first use, and returns null when the registry yields
 * nothing.
 */
package com.sankuai.xm.base.tinyorm;

import android.content.ContentValues;
import android.database.Cursor;



import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public final class SqlBuilder {
    public final TableRegistry registry;

    public SqlBuilder(TableRegistry tableRegistry) {
        this.registry = tableRegistry;
    }

    /**
     * Builds one CREATE INDEX statement per IndexInfo, in list order, and returns null rather than
     * an empty array when there are no indexes. For example, a unique index idx_a on column a of
     * table t gives CREATE UNIQUE INDEX IF NOT EXISTS idx_a ON t(a);
     */
    public final String[] buildIndexSql(Class clazz) {
        String[] strArr = null;
        TableInfo tableInfo = this.registry.getTableInfo(clazz);
        if (tableInfo == null) {
            return null;
        }
        LinkedList<TableInfo.IndexInfo> indexes = tableInfo.getIndexes();
        if (indexes == null || indexes.isEmpty()) {
            return null;
        }
        strArr = new String[indexes.size()];
        Iterator it = indexes.iterator();
        int i = 0;
        while (it.hasNext()) {
            TableInfo.IndexInfo indexInfo = (TableInfo.IndexInfo) it.next();
            String name = indexInfo.getName();
            String column = indexInfo.getColumn();
            StringBuilder stringBuilder = new StringBuilder("CREATE ");
            if (indexInfo.isUnique()) {
                stringBuilder.append("UNIQUE ");
            }
            stringBuilder.append("INDEX IF NOT EXISTS ").append(name).append(" ON ").append(tableInfo.getTableName()).append("(").append(column).append(");");
            strArr[i] = stringBuilder.toString();
            i++;
        }
        return strArr;
    }

    /**
     * Each column adds its name, padded type, key and NOT NULL clauses, then a trailing ", ". Only
     * the comma of the last one is removed afterwards, so its space remains. For a single
     * autoincrement key id (code 2) and a not-null name (code 1) on table t, the result is CREATE
     * TABLE IF NOT EXISTS t(id INTEGER PRIMARY KEY AUTOINCREMENT , name TEXT NOT NULL  )
     */
    public final String buildCreateTableSql(Class clazz) {
        TableInfo tableInfo = this.registry.getTableInfo(clazz);
        if (tableInfo == null) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
        stringBuilder.append(tableInfo.getTableName()).append("(");
        // A single key is declared inline; several keys form a composite clause at the end.
        boolean singlePrimaryKey = tableInfo.getPrimaryKeys().size() == 1;
        LinkedHashMap columns = tableInfo.getColumns();
        Iterator it = columns.keySet().iterator();
        while (it.hasNext()) {
            Column column = (Column) columns.get(it.next());
            stringBuilder.append(column.getName());
            stringBuilder.append(Column.sqlTypeName(column.getType()));
            // Equivalent to primaryKey != null && singlePrimaryKey, so the columns of a composite
            // key get no inline clause.
            if (!(column.getPrimaryKey() == null || !singlePrimaryKey)) {
                stringBuilder.append("PRIMARY KEY ");
                if (column.getPrimaryKey().isAutoIncrement()) {
                    stringBuilder.append("AUTOINCREMENT ");
                }
            }
            if (!column.isNullable()) {
                stringBuilder.append("NOT NULL ");
            }
            stringBuilder.append(", ");
        }
        // The last column's ", " stays as the separator. With keys a and b this appends PRIMARY
        // KEY (a, b ), and the comma removed is the one after b.
        if (tableInfo.getPrimaryKeys().size() > 1) {
            stringBuilder.append("PRIMARY KEY (");
            Iterator it2 = tableInfo.getPrimaryKeys().iterator();
            while (it2.hasNext()) {
                stringBuilder.append(((Column) it2.next()).getName()).append(", ");
            }
            stringBuilder.deleteCharAt(stringBuilder.lastIndexOf(", "));
            stringBuilder.append(")");
        } else {
            // With zero or one key, only the comma after the last column is dropped. With no
            // columns there is no comma, and deleteCharAt(-1) throws.
            stringBuilder.deleteCharAt(stringBuilder.lastIndexOf(", "));
        }
        stringBuilder.append(")");
        return stringBuilder.toString();
    }

    public final ContentValues toInsertValues(Object entity) {
        TableProxy proxyOf = this.registry.getProxyOf(entity);
        return proxyOf == null ? null : proxyOf.insert(entity);
    }

    public final Object fromCursor(Class clazz, Cursor cursor) {
        TableProxy proxy = this.registry.getProxy(clazz);
        return proxy == null ? null : proxy.query(cursor);
    }

    public final ContentValues toUpdateValues(Object entity, String[] updateColumns) {
        TableProxy proxyOf = this.registry.getProxyOf(entity);
        return proxyOf == null ? null : proxyOf.update(entity, updateColumns);
    }

    public final String buildWhereClause(Object entity) {
        TableProxy proxyOf = this.registry.getProxyOf(entity);
        return proxyOf == null ? null : proxyOf.where(entity);
    }
}
