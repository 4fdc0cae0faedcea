package com.alvotia.internal

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlin.jvm.internal.Ref

/**
 * Parses individual log lines and assembles [SettingsSnapshot] entries.
 */
internal class LogLineParser(
    private val patterns: EventFilter,
    private val rawLog: StringBuilder,
    private val sink: EventBuilder,
    private val inStackTrace: Ref.BooleanRef,
    private val currentEntry: Ref.ObjectRef<EventRequestBuilder>,
    private val stackBuffer: StringBuilder,
    private val entries: MutableList<SettingsSnapshot>,
) : (String) -> Unit {

    /**
     * Branches are tried in order and only the first match runs, so a line matching several
     * patterns is handled by the earlier branch. When enabled, every line goes to rawLog,
     * including blank and unmatched ones.
     */
    fun parseLine(line: String) {
        if (patterns.enabled) {
            rawLog.append(line).append('\n')
        }

        when {
            patterns.quinaryFilter.containsMatchIn(line) -> {
                patterns.quinaryFilter.find(line)?.let { m ->
                    val (_, pid, dateRaw, offset) = m.groupValues
                    sink.setSessionId(pid.toLong())

                    // An offset such as "+05:30" gives the zone id "GMT+05:30"; that id is also
                    // what setOsVersion receives.
                    val tz = TimeZone.getTimeZone("GMT$offset")
                    val fmt = SimpleDateFormat(EventFilter.DATE_PATTERN, Locale.US).apply {
                        timeZone = tz
                    }
                    sink.setTimestamp(fmt.parse(dateRaw.trim())?.time)
                    sink.setOsVersion(tz.id)
                }
            }
            line.startsWith(EventFilter.PACKAGE_PREFIX) -> {
                sink.setPackageName(line.substringAfter(EventFilter.PACKAGE_PREFIX).trim())
            }
            line.startsWith(EventFilter.APP_VERSION_PREFIX) -> {
                sink.setAppVersion(line.substringAfter(EventFilter.APP_VERSION_PREFIX).trim(' ', '\''))
            }
            line.startsWith(EventFilter.LOCALE_PREFIX) -> {
                sink.setLocale(line.substringAfter(EventFilter.LOCALE_PREFIX).trim(' ', '\''))
            }
            line.startsWith(EventFilter.MODEL_PREFIX) -> {
                sink.setModel(line.substringAfter(EventFilter.MODEL_PREFIX).trim())
            }
            line.contains(EventFilter.TIMING_MARKER) -> {
                try {
                    // Takes the text after the marker and before the first ';', then the second
                    // comma field read as "a/b" with the unit suffix removed. For example,
                    // "x,10/25" sends 25 − 10 = 15.
                    val segment = line.split(EventFilter.TIMING_MARKER)[1]
                        .split(";")[0]
                        .trim()
                        .split(",")[1]
                        .split("/")
                        .map { it.trim().removeSuffix(EventFilter.UNIT_SUFFIX).toLong() }
                    if (segment.isNotEmpty()) {
                        sink.setLatitude(segment[1] - segment[0])
                    }
                } catch (e: Throwable) {
                }
            }
            // Unlike the other pattern branches, this one needs the whole line to match.
            patterns.maxResults.matches(line) -> {
                try {
                    sink.setLongitude(
                        line.substringAfter(EventFilter.LONGITUDE_PREFIX)
                            .trim()
                            .removeSuffix(EventFilter.UNIT_SUFFIX)
                            .toLong()
                    )
                } catch (e: Throwable) {
                }
            }
            line.startsWith(EventFilter.START_TIME_PREFIX) -> {
                try {
                    sink.setStartTime(
                        line.substringAfter(EventFilter.START_TIME_PREFIX)
                            .trim()
                            .removeSuffix(EventFilter.UNIT_SUFFIX)
                            .toLong()
                    )
                } catch (e: Throwable) {
                }
            }
            patterns.quaternaryFilter.containsMatchIn(line) -> {
                val match = patterns.quaternaryFilter.find(line)
                sink.setDeviceId(match?.groupValues?.get(1)?.toLongOrNull())
            }

            // A line starting with a quote opens a new entry, and an entry still open is flushed
            // first. If the header then fails to match, the mode stays set and later lines go to
            // the fresh builder.
            line.startsWith("\"") -> {
                // Flush previous entry if in stack trace
                if (inStackTrace.element) {
                    // The caller must seed currentEntry with a builder, because the branches below
                    // dereference it with !!.
                    val items = currentEntry.element!!
                        .withName(stackBuffer.toString().trimEnd())
                        .build()
                    if (!items.isEmpty()) {
                        entries.add(items)
                    }
                    stackBuffer.clear()
                    currentEntry.element = EventRequestBuilder()
                }

                val match = patterns.secondaryFilter.find(line)
                if (match != null) {
                    // Exactly five groups are expected, and a non-numeric priority or timestamp
                    // throws out of parseLine.
                    val (id, enabledStr, priorityStr, timestampStr, payload) = match.destructured
                    currentEntry.element!!
                        .withId(id)
                        .withPriority(priorityStr.toInt())
                        .withEnabled(enabledStr.isNotEmpty())
                        .withTimestamp(timestampStr.toLong())
                        .withPayload(EventDataParser.parse(id))
                        .withListener(ListenerParser.parse(payload))
                    inStackTrace.element = true
                }
            }

            // This branch and the ones below apply only while an entry is open.
            inStackTrace.element && patterns.tertiaryFilter.containsMatchIn(line) -> {
                val match = patterns.tertiaryFilter.find(line)
                currentEntry.element!!.setSessionId(match?.groupValues?.get(1))
            }

            inStackTrace.element && line.contains(EventFilter.STACK_MARKER) -> {
                val pairs = patterns.primaryFilter.findAll(line).map { m ->
                    StringBooleanPair(
                        value = m.groupValues[1],
                        flag = m.groupValues[2].isNotEmpty(),
                    )
                }.toList()
                currentEntry.element!!.setItems(pairs)
            }

            inStackTrace.element && (line.startsWith("  at ") || line.startsWith("  - ")) -> {
                // Each frame is trimmed and ends with '\n'; trimEnd at flush drops the final
                // newline.
                stackBuffer.append(line.trim()).append('\n')
            }

            // A blank line closes the entry: stack buffer and builder are reset, and later lines
            // are ignored until the next quoted header.
            inStackTrace.element && line.isBlank() -> {
                val items = currentEntry.element!!
                    .withName(stackBuffer.toString().trimEnd())
                    .build()
                if (!items.isEmpty()) {
                    entries.add(items)
                }
                stackBuffer.clear()
                currentEntry.element = EventRequestBuilder()
                inStackTrace.element = false
            }
        }
    }

    /**
     * Lets the parser be passed wherever a (String) -> Unit per-line callback is expected.
     */
    override fun invoke(line: String) = parseLine(line)
}
