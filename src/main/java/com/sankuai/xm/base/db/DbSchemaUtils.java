package com.sankuai.xm.base.db;

import android.database.Cursor;
import android.text.TextUtils;

/**
 * Schema steps of the SDK's database upgrades.
 */
public final class DbSchemaUtils {
    private DbSchemaUtils() {
    }

    /**
     * Adds the column unless the table has it already. ALTER TABLE takes no bound values, so a
     * non-empty default is written as a quoted SQL string.
     */
    public static void addColumn(DatabaseHandle db, String table, String column, String type, String defaultValue) {
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (cursor != null && cursor.moveToNext()) {
                if (column.equalsIgnoreCase(cursor.getString(cursor.getColumnIndexOrThrow("name")))) {
                    return;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        String sql = "ALTER TABLE " + table + " ADD COLUMN " + column + " " + type;
        if (!TextUtils.isEmpty(defaultValue)) {
            sql += " DEFAULT '" + defaultValue.replace("'", "''") + "'";
        }
        db.execSql(sql);
    }
}
