package com.alvotia.internal

import android.database.sqlite.SQLiteDatabase

internal class BatchSqlExecutor(private val table: RowLimitedTable, private val ids: List<String>) : (SQLiteDatabase) -> Unit {
    override fun invoke(sQLiteDatabase: SQLiteDatabase) {
        // An empty list is skipped, so no statement with an empty IN list is built.
        if (ids.isNotEmpty()) {
            sQLiteDatabase.execSQL(table.buildDeleteIn(ids))
        }
    }
}
