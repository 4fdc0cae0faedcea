package com.alvotia.internal

/**
 * Device attributes, filled through a [Builder].
 */
data class DeviceInfoRecord(
    val createdAt: Long? = 0L,
    val label: String? = null,
    val subtitle: String? = null,
    val token: String? = null,
    val durationMs: Long? = 0L,
    val sizeBytes: Long? = 0L,
    val offset: Long? = 0L,
    val source: String? = null,
    val tags: List<String>? = null,
    val count: Long? = 0L,
    val network: SnapshotData? = null,
    val region: String? = null,
    val sensors: List<SensorEntry>? = null,
    val ports: List<SessionRecord3>? = null,
    val deadline: Long? = 0L,
    val enabled: Boolean? = false,

) {
    /**
     * Any.toString replaces the generated data-class text, so field values never appear in the
     * string form.
     */
    override fun toString(): String = super.toString()

    /**
     * Mutable fields with the record's defaults: numbers 0, enabled false, everything else null.
     */
    class Builder {

        var label: String? = null

        var sizeBytes: Long? = 0L

        var offset: Long? = 0L

        var tags: List<String>? = null

        var network: SnapshotData? = null

        var region: String? = null

        var subtitle: String? = null

        var token: String? = null

        var source: String? = null

        var sensors: List<SensorEntry>? = null

        var durationMs: Long? = 0L

        var createdAt: Long? = 0L

        var count: Long? = 0L

        var deadline: Long? = 0L

        var enabled: Boolean? = false
    }

}
