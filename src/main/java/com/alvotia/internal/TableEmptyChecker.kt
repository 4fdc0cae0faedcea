package com.alvotia.internal

import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import kotlin.jvm.internal.Ref

/**
 * Sets the ref to true only when the table has zero rows, and to false for any positive count.
 */
internal class TableEmptyChecker(val isEmpty: Ref.BooleanRef) : (SQLiteDatabase) -> Unit {
    override fun invoke(db: SQLiteDatabase) {
        isEmpty.element = DatabaseUtils.queryNumEntries(db, TableSchema2.tableName) == 0L
    }
}
