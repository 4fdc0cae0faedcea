package com.alvotia.internal

import android.database.sqlite.SQLiteDatabase
import org.json.JSONObject
import kotlin.jvm.internal.Ref

/**
 * Reads every stored record of the table, oldest first, into [records]; a row that can't be read
 * fails the whole load.
 */
internal class LoadRecordsTask(
    private val table: RowLimitedTable,
    private val records: Ref.ObjectRef<List<SessionRecord>?>
) : (SQLiteDatabase) -> Unit {
    override fun invoke(database: SQLiteDatabase) {
        val schema = table.schema
        val loaded = ArrayList<SessionRecord>()
        database.query(
            schema.hardwareId, arrayOf(schema.buildId, TableSchema.SessionIdString, schema.sessionId),
            null, null, null, null, schema.sessionId + " ASC"
        ).use { cursor ->
            while (cursor.moveToNext()) {
                val event = Hasher.read(JSONObject(Base64Codec.decode(cursor.getString(1).toByteArray())))
                loaded.add(SessionRecord(null, cursor.getString(0), cursor.getLong(2), event))
            }
        }
        records.element = loaded
    }
}
