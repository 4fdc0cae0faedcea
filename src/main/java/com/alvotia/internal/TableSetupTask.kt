package com.alvotia.internal

import android.database.sqlite.SQLiteDatabase

/** Creates the fallback reporter's table (TableSchema's CREATE ... IF NOT EXISTS statement). */
internal object TableSetupTask : (SQLiteDatabase) -> Unit {
    override fun invoke(db: SQLiteDatabase) {
        db.execSQL(TableSchema.INSTANCE.installId)
    }
}
