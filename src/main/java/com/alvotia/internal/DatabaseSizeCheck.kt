/*
 * Sets the shared flag when either limit is reached. One limit is the row count of the table named
 * by thresholds.schema.hardwareId reaching maxRows. The other is the database file's length in
 * bytes reaching maxSize.
 */
package com.alvotia.internal

import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import java.io.File
import kotlin.jvm.internal.Ref

class DatabaseSizeCheck(
    private val sizeFlag: Ref.BooleanRef,
    private val thresholds: RowLimitedTable
) : (SQLiteDatabase) -> Unit {
    override fun invoke(database: SQLiteDatabase) {
        sizeFlag.element = DatabaseUtils.queryNumEntries(database, thresholds.schema.hardwareId) >= thresholds.maxRows ||
                File(database.path).length() >= thresholds.maxSize
    }
}
