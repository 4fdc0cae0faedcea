package com.alvotia.internal

import android.media.RingtoneManager

internal class RingtoneCollector(
    private val audio: AudioHelper,
    private val ringtones: ContextHolder,
) : Collector<RequestInfo> {
    private val lazyName by lazy { CollectorNames.ringtoneInfo.value as String }

    override val name: String get() = lazyName

    /**
     * The receiver is a RingtoneManager type constant. Any failure gives a null title, so one bad
     * type doesn't fail the whole collection.
     */
    private fun Int.ringtoneTitle(): String? =
        kotlin.runCatching {
            // Falls back to the system default URI for the type when no actual default is set.
            var uri = RingtoneManager.getActualDefaultRingtoneUri(ringtones.context, this) ?: RingtoneManager.getDefaultUri(this)
            RingtoneManager.getRingtone(ringtones.context, uri)?.getTitle(ringtones.context)
        }.getOrNull()

    override fun collect(
        executor: ScopedQueryRunner,
        callback: ResultCallback2
    ) {
        callback.invoke(runCatching {
            val ringtone = RingtoneManager.TYPE_RINGTONE.ringtoneTitle()
            val alarm = RingtoneManager.TYPE_ALARM.ringtoneTitle()
            val notification = RingtoneManager.TYPE_NOTIFICATION.ringtoneTitle()
            // The ringer mode is read separately, so a failure leaves volume null while the titles
            // are still reported.
            val volume =
                runCatching {
                    audio.audioManager.ringerMode
                }.getOrNull()

            NamedRequestInfo(
                name = name,
                requestInfo = RequestInfo(
                    statusCode = volume,
                    title = ringtone,
                    version = alarm,
                    checksum = notification),
            )
        })
    }
}
