/*
 * Deletes all rows from the table named by dao.schema.hardwareId, since the where clause is null.
 */
package com.alvotia.internal

import android.database.sqlite.SQLiteDatabase

internal class TableClearer(private val dao: RowLimitedTable) : (SQLiteDatabase) -> Unit {
    override fun invoke(db: SQLiteDatabase) {
        db.delete(dao.schema.hardwareId, null, null)
    }
}
