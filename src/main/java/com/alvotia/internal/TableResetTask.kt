package com.alvotia.internal

import android.database.sqlite.SQLiteDatabase

/** Drops a table with its schema's DROP statement; [TableSetupTask] creates it again. */
internal class TableResetTask(private val table: RowLimitedTable) : (SQLiteDatabase) -> Unit {
    override fun invoke(db: SQLiteDatabase) {
        db.execSQL(table.schema.deviceId)
    }
}
