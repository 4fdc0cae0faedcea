package com.alvotia.internal

import android.database.sqlite.SQLiteDatabase
import java.util.concurrent.Executors

/**
 * Runs a table's database work one block at a time on its own thread, inside a transaction of
 * the table's [DatabaseHelper].
 */
internal class TableExecutor(private val store: DatabaseHelper) {
    private val thread = Executors.newSingleThreadExecutor()

    fun submit(block: (SQLiteDatabase) -> Unit) {
        thread.execute { store.runInTransaction(block) }
    }

    /** Runs the block and returns once it has finished. */
    fun runBlocking(block: (SQLiteDatabase) -> Unit) {
        thread.submit { store.runInTransaction(block) }.get()
    }
}
