/*
 * Calls the block with the stored database; a null database throws NullPointerException when
 * invoked.
 */
package com.alvotia.internal

import android.database.sqlite.SQLiteDatabase

internal class TransactionBlock(private val block: (SQLiteDatabase) -> Unit, private val database: SQLiteDatabase?) : () -> Unit {
    override fun invoke() {
        block(this@TransactionBlock.database!!)
    }
}
