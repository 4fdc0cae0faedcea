/*
 * Produces the SQL for one table whose table name comes from schema.getHardwareId. Rows are keyed
 * by getBuildId and ordered by getSessionId. It inserts rows and builds DELETE statements that
 * remove either the oldest rows or rows with given keys. It also holds a row limit of 500 and a
 * size limit of 1048576 bytes (1024 × 1024).
 */
package com.alvotia.internal;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class RowLimitedTable {
    public final long maxRows;
    public final long maxSize;
    public final DeviceIdentifiers schema;
    public final DatabaseHelper store;

    public RowLimitedTable(DatabaseHelper databaseHelper, DeviceIdentifiers contract) {
        this.store = databaseHelper;
        this.maxRows = 500L;
        this.maxSize = 1048576L;
        this.schema = contract;
    }

    public final boolean insertRow(SQLiteDatabase db, ContentValues cv) {
        boolean z = true;
        // Empty ContentValues return false without touching the database, because the check
        // short-circuits. A negative insert result, such as -1, also returns false.
        if (cv.keySet().isEmpty() || db.insert(this.schema.getHardwareId(), (String) null, cv) < 0) {
            z = false;
        }
        return z;
    }

    public final String buildDeleteOldest(long count) {
        String sessionId = this.schema.getBuildId();
        String hardwareId = this.schema.getHardwareId();
        String formattedTimestamp = this.schema.getSessionId();
        // A count of 10 gives "DELETE FROM t WHERE id IN (SELECT id FROM t ORDER BY ts ASC LIMIT
        // 10);", which removes the 10 rows with the smallest ordering value.
        return "DELETE FROM " + this.schema.getHardwareId() + " WHERE " + this.schema.getBuildId() + " IN (" + ("SELECT " + sessionId + " FROM " + hardwareId + " ORDER BY " + formattedTimestamp + " ASC LIMIT " + count) + ");";
    }

    public final String buildDeleteIn(List<String> itemList) {
        ArrayList<String> quotedItems = new ArrayList<>();

        for (String event : itemList) {
            quotedItems.add(quote(event));
        }

        String buildHardwareId = this.schema.getHardwareId();
        String buildId = this.schema.getBuildId();
        String itemListJoined = String.join(",", quotedItems);

        // For ["a","b"] this gives "... WHERE id IN ('a','b');". An empty list gives "IN ()".
        return "DELETE FROM " + buildHardwareId + " WHERE " + buildId + " IN (" + itemListJoined + ");";
    }

    public static String quote(String value) {
        return "'" + value + "'";
    }
}
