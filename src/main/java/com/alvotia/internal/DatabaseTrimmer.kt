/*
 * Counts the rows in the spec's table and runs the spec's trim SQL, passing half that count.
 */
package com.alvotia.internal

import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase

internal class DatabaseTrimmer(
    private val spec: TableSpec
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val db = p1 as SQLiteDatabase
        // Long division rounds down, so 7 rows gives 3 and 1 row gives 0.
        val half = DatabaseUtils.queryNumEntries(db, spec.table.tableName()) / 2
        db.execSQL(spec.trimSql(half))
    }
}
