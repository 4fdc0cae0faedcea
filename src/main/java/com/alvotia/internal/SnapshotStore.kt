/*
 * Declares a Snapshot data source that is always enabled and converts with SnapshotJsonWriter and
 * SnapshotJsonParser.
 */
package com.alvotia.internal

class SnapshotStore(
    override val config: SnapshotConfig
) : DataSource<Snapshot> {

    override val serializer = JsonConverter(
        SnapshotJsonWriter,
        SnapshotJsonParser
    )

    override val channel = Channel2<Snapshot>()
    override fun isEnabled(): Boolean = true
}
