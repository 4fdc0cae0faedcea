/*
 * Reads every row of the client's configured table, then decrypts and parses each row into an
 * EventRecord. The resulting list is handed back through the shared Ref. The ids of rows that fail
 * are gathered and queued as a BatchSqlExecutor on the client's executor.
 */
package com.alvotia.internal

import android.database.sqlite.SQLiteDatabase
import kotlin.jvm.internal.Ref
import org.json.JSONObject

internal class EventRecordLoader(
    private val store: SdkClient,
    private val result: Ref.ObjectRef<List<EventRecord>>,
) : (SQLiteDatabase) -> Unit {

    override fun invoke(db: SQLiteDatabase) {
        val cursor = db.query(
            store.config.tableName,
            null, null, null, null, null, null
        )
        val returned = mutableListOf<EventRecord>()
        val corrupted = mutableListOf<String>()
        cursor.use {
            var currentId: String? = null
            while (cursor.moveToNext()) {
                try {
                    currentId = cursor.getString(cursor.getColumnIndexOrThrow(TableSchema2.column1Name))
                    val insertionTime = cursor.getLong(cursor.getColumnIndexOrThrow(""))
                    val dispatchStatus = cursor.getLong(cursor.getColumnIndexOrThrow(TableSchema2.column4Name))
                    val decrypted = CursorDecryptor.decryptColumn(cursor, cursor.getColumnIndexOrThrow(TableSchema2.column2Name))
                    val event = TimedEventParser.fromJson(JSONObject(decrypted))
                    returned.add(EventRecord(insertionTime, currentId, dispatchStatus, event))
                } catch (_: Throwable) {
                    currentId?.let { corrupted.add(it) }
                }
            }
        }
        // A BatchSqlExecutor is queued only when at least one row failed.
        if (corrupted.isNotEmpty()) {
            store.executor.execute(BatchSqlExecutor(store, corrupted))
        }
        // The Ref is set even when the table is empty, in which case it gets an empty list.
        result.element = returned
    }
}
