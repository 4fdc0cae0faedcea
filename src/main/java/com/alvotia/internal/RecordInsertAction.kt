/*
 * Builds one ContentValues row from a SessionRecord and passes it, with the database, to
 * DelegatingScope.insertRow.
 */
package com.alvotia.internal

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

class RecordInsertAction(private val record: SessionRecord, private val writer: DelegatingScope) : (SQLiteDatabase) -> Unit {
	override fun invoke(database: SQLiteDatabase) {
		val values = ContentValues()
		// runCatching drops any exception thrown while filling values. insertRow then still runs
		// with whatever columns were put before the failure, which may be none.
		kotlin.runCatching {
			values.put(
				TableSchema.SessionIdString,
				Base64Codec.encode(Hasher.hash(record.payload).toString())
			)
			values.put(TableSchema.BuildIdString, record.sessionKey)
			values.put(TableSchema.DeviceIdString, record.createdAt)
		}
		writer.insertRow(database, values)
	}
}
