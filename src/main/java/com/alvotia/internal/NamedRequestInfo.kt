package com.alvotia.internal

/**
 * RingtoneCollector's result: the ringer mode and the default ringtone, alarm and notification
 * titles under the collector's name.
 */
internal class NamedRequestInfo(
    override val name: String,
    val requestInfo: RequestInfo
) : FieldSetter<RequestInfo> {
    override val value: RequestInfo get() = requestInfo

    override fun applyTo(builder: ConfigBuilder) {
        builder.requestInfo = requestInfo
    }
}
