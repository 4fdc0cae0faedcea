package com.sankuai.xm.base.tinyorm;

import android.content.ContentValues;
import android.database.Cursor;

import com.sankuai.xm.base.db.DatabaseHandle;

/**
 * Reads and writes mapped objects: each class's "$$TableProxy" (found by TableRegistry) gives its
 * table, its values and the where clause that picks its row.
 */
public final class TinyOrmMapper {

    private static final TinyOrmMapper INSTANCE = new TinyOrmMapper();

    public final TableRegistry registry = new TableRegistry();
    public final SqlBuilder sqlBuilder = new SqlBuilder(registry);

    public static TinyOrmMapper getInstance() {
        return INSTANCE;
    }

    /** Creates the class's table and its indexes when they do not exist yet. */
    public void createTable(DatabaseHandle db, Class<?> clazz) {
        String sql = sqlBuilder.buildCreateTableSql(clazz);
        if (sql == null) {
            return;
        }
        db.execSql(sql);
        String[] indexes = sqlBuilder.buildIndexSql(clazz);
        if (indexes != null) {
            for (String index : indexes) {
                db.execSql(index);
            }
        }
    }

    private String tableOf(Object object) {
        TableInfo info = registry.getTableInfoOf(object);
        return info == null ? null : info.getTableName();
    }

    /** The new row's id, or -1 when the object has no table or the insert fails. */
    public long insert(DatabaseHandle db, Object object) {
        String table = tableOf(object);
        if (table == null) {
            return -1;
        }
        return db.insertRow(table, sqlBuilder.toInsertValues(object));
    }

    public boolean update(DatabaseHandle db, Object object) {
        return update(db, object, null, null);
    }

    /**
     * Writes the given columns (all when null) of the object's row; result, when given, gets
     * status 0 and the object when a row changed, else status -1.
     */
    public boolean update(DatabaseHandle db, Object object, String[] columns, Result2 result) {
        String table = tableOf(object);
        boolean updated = table != null
                && db.updateRows(table, sqlBuilder.toUpdateValues(object, columns), sqlBuilder.buildWhereClause(object), null) > 0;
        if (result != null) {
            result.setStatus(updated ? 0 : -1);
            result.setValue(updated ? object : null);
        }
        return updated;
    }

    /** Updates all columns of the object's row, or inserts it when there is none. */
    public boolean save(DatabaseHandle db, Object object) {
        return save(db, object, null, null);
    }

    /** Updates the object's row, or inserts it when there is none. */
    public boolean save(DatabaseHandle db, Object object, String[] columns, Result2 result) {
        if (update(db, object, columns, null)) {
            if (result != null) {
                result.setStatus(0);
                result.setValue(object);
            }
            return true;
        }
        boolean inserted = insert(db, object) >= 0;
        if (result != null) {
            result.setStatus(inserted ? 0 : -1);
            result.setValue(inserted ? object : null);
        }
        return inserted;
    }

    public Object fromCursor(Class<?> clazz, Cursor cursor) {
        return sqlBuilder.fromCursor(clazz, cursor);
    }

    public Object mapRow(Class<?> clazz, Cursor cursor) {
        return sqlBuilder.fromCursor(clazz, cursor);
    }

    @SuppressWarnings("unchecked")
    public <T> T mapCursor(Class<T> clazz, Cursor cursor) {
        return (T) sqlBuilder.fromCursor(clazz, cursor);
    }

    public ContentValues toContentValues(Object object) {
        return sqlBuilder.toInsertValues(object);
    }
}
