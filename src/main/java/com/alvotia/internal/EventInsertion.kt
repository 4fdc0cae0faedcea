/*
 * Writes each EventRecord as one row through the SdkClient. Each row holds the Base64-encoded
 * payload text, the label and the duration.
 */
package com.alvotia.internal

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

class EventInsertion(private val events: List<EventRecord>, private val writer: SdkClient) : (SQLiteDatabase) -> Unit {
    override fun invoke(dbWriter: SQLiteDatabase) {
        for (comparisonResult in events) {
            writer.insertRow(
                dbWriter, ContentValues().apply {
                    // A failure while filling values is swallowed. insertRow still runs with
                    // whatever columns were already put, possibly none.
                    try {
                        put(TableSchema2.column2Name, Base64Codec.encode(comparisonResult.payload.value.toString()))
                        put(TableSchema2.column1Name, comparisonResult.label)
                        put(TableSchema2.column3Name, comparisonResult.duration)
                    } catch (ignore: Throwable) {
                    }
                })

        }
    }
}
