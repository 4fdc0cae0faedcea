/*
 * Turns an Android ApplicationExitInfo into an EventRecord by reading the exit's trace stream in
 * one of two ways. For native crashes the stream is decoded as protobuf wire data into a
 * DeviceInfoRecord, which is also rendered as a JSON string. For every other reason the text trace
 * is fed line by line to LogLineParser; the thread snapshots it collects are counted and then
 * filtered through threadParser into an EventRecord2. Whichever result comes out, plus an optional
 * string (the JSON or the main-thread stack), is merged with the platform's pss, rss, reason,
 * status, timestamp, description and process name. A missing stream yields a record holding only
 * those platform values.
 */
package com.alvotia.internal

import android.app.ApplicationExitInfo
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no mutable state of its own, since every buffer lives inside convert, so one instance can
 * convert many exits in turn. threadParser drives the text-trace branch: it is handed to
 * LogLineParser, filters the collected snapshots and decides whether the main-thread stack is
 * kept.
 */
internal class ExitInfoMapper(
    val threadParser: EventFilter,
    val tombstoneParser: ProtoUtil,
) : Converter<ApplicationExitInfo, EventRecord> {

    /**
     * Exactly one of the two branches runs, so the result carries either device (text trace) or
     * exitInfoRecord (native tombstone), never both. errorMessage comes from whichever branch ran,
     * and systemAppExit is only ever set on the text branch.
     */
    override fun convert(info: ApplicationExitInfo): EventRecord {
        // These four start null and stay null on any path that yields nothing, such as a null
        // trace stream, a caught parse error or a discarded tombstone.
        var eventRecord: EventRecord2? = null
        var deviceInfoRecord: DeviceInfoRecord? = null
        var errorMessage: String? = null
        var systemAppExit: Boolean? = null
        // Native crashes carry a protobuf tombstone, every other exit a text trace.
        if (info.reason != ApplicationExitInfo.REASON_CRASH_NATIVE) {
            // getTraceInputStream returns null when no trace is available for this exit; that case
            // short-circuits to a pair of nulls without creating a parser.
            val traceStream = info.traceInputStream
            val parsed: Pair<EventRecord2?, String?> = if (traceStream == null) {
                Pair(null, null)
            } else {
                // Any Throwable from decoding or from LogLineParser collapses the whole text
                // result to a pair of nulls, so a malformed trace does not escape convert; use
                // closes the reader, and with it the stream, on both paths.
                try {
                    // The trace is always decoded as UTF-8, whatever the device's default charset.
                    BufferedReader(InputStreamReader(traceStream, Charsets.UTF_8)).use { reader ->
                        val builder = EventBuilder()
                        // Wrapped in an ObjectRef so LogLineParser, holding the same box, can
                        // replace the EventRequestBuilder while lines are processed, and every
                        // later line sees the replacement.
                        val requestBuilder = Ref.ObjectRef<EventRequestBuilder>()
                        requestBuilder.element = EventRequestBuilder()
                        val snapshots = ArrayList<SettingsSnapshot>()
                        val suspendedStack = StringBuilder()
                        // LogLineParser is a separate object, so this int has to be boxed for its
                        // updates to persist from one line's call to the next.
                        val capturingMainThread = Ref.IntRef()
                        val mainThreadStack = StringBuilder()
                        // forEachLine calls the parser once per line, in order. Everything it
                        // gathers accumulates in the locals above (snapshots, the two stack
                        // buffers, builder), and these are read only after the last line.
                        reader.forEachLine(
                            LogLineParser(
                                threadParser,
                                mainThreadStack,
                                builder,
                                capturingMainThread,
                                requestBuilder,
                                suspendedStack,
                                snapshots
                            )
                        )
                        // Both counts run over every collected snapshot, before
                        // threadParser.filter trims the list. For example, five snapshots of which
                        // three are Marked, with one of those Primary and one Secondary, give 3
                        // here and 2 below.
                        val totalDurationSummary = snapshots.count { it.state == ThreadState.Marked }
                        val mainThreadDurationSummary =
                            snapshots.count { snapshot ->
                                snapshot.state == ThreadState.Marked && (
                                        snapshot.kind == DeviceIdentity2.Primary ||
                                                snapshot.kind == DeviceIdentity2.Secondary
                                        )
                            }
                        // Only the filtered list is stored as threads, so systemAppExit below
                        // looks at the filtered threads while the two counts still reflect the
                        // unfiltered snapshots.
                        val thread = threadParser.filter(snapshots)
                        // When kept, the stack becomes the result's errorMessage; a capture
                        // holding only whitespace trims to an empty string rather than to null.
                        val capturedMainThreadStack = if (threadParser.keepMainThreadStack) {
                            mainThreadStack.toString().trim()
                        } else {
                            null
                        }
                        builder.markedThreadCount = totalDurationSummary.toLong()
                        builder.markedPrimaryThreadCount = mainThreadDurationSummary.toLong()
                        builder.threads = thread
                        // build is called last so that the counts and filtered threads assigned
                        // just above are part of the record.
                        Pair(builder.build(), capturedMainThreadStack)
                    }
                } catch (error: Throwable) {
                    Pair(null, null)
                }
            }
            eventRecord = parsed.first
            errorMessage = parsed.second
            // Null when the text parse produced no record or no thread list, false for an empty
            // thread list, and true as soon as any filtered thread is Marked.
            systemAppExit = eventRecord?.threads?.any { thread ->
                thread.state == ThreadState.Marked
            }
        } else {
            // No catch surrounds this branch, so an exception from ProtoReader or from building
            // the JSON leaves convert by throwing; use still closes the stream.
            val traceStream = info.traceInputStream
            val parsed: Pair<DeviceInfoRecord?, String?> = if (traceStream == null) {
                Pair(null, null)
            } else traceStream.use parse@{
                val reader = ProtoReader(traceStream)
                val tombstoneBuilder = DeviceInfoRecord.Builder()
                val tags = ArrayList<String>()
                val sensors = ArrayList<NamedValue2>()
                // Keyed by the number read from subfield 1 of field 16. LinkedHashMap keeps
                // insertion order, and a later entry with the same key replaces the earlier one.
                val sessions = LinkedHashMap<Long, SessionRecord3>()
                // Resolved at most once: as soon as a session stored under sessionKey is found, it
                // stays fixed and later field-16 messages are skipped.
                var linkedSession: SessionRecord3? = null
                // Set from field 6, which is also stored as sizeBytes. If field 6 repeats, the
                // last value wins for both, but it only affects linking while linkedSession is
                // still null.
                var sessionKey: Long? = null
                while (reader.hasMoreData()) {
                    val field = reader.readField()
                    // Each top-level field is dispatched on its number. Numbers with no branch are
                    // read by readField and then ignored, and a repeated scalar field overwrites
                    // the earlier value.
                    when (field.type) {
                        1 -> tombstoneBuilder.name = ProtoValues.readLong(field)
                        2 -> tombstoneBuilder.value = field.asString()
                        3 -> tombstoneBuilder.subtitle = field.asString()
                        4 -> tombstoneBuilder.token = field.asString()
                        5 -> tombstoneBuilder.durationMs = ProtoValues.readLong(field)
                        6 -> {
                            sessionKey = ProtoValues.readLong(field)
                            tombstoneBuilder.sizeBytes = sessionKey
                        }
                        7 -> tombstoneBuilder.offset = ProtoValues.readLong(field)
                        8 -> tombstoneBuilder.source = field.asString()
                        // Field 9 is repeated: every occurrence appends, keeping stream order.
                        9 -> tags.add(field.asString())
                        // Field 10 is a nested message decoded with its own reader. Each
                        // occurrence builds a fresh SnapshotData, so the last one in the stream
                        // replaces earlier ones.
                        10 -> {
                            val snapshotReader = ProtoReader(field.bytes)
                            val snapshotBuilder = SnapshotData.Builder()
                            while (snapshotReader.hasMoreData()) {
                                val snapshotField = snapshotReader.readField()
                                when (snapshotField.type) {
                                    1 -> snapshotBuilder.batteryLevel = snapshotField.asNumber().toInt()
                                    2 -> snapshotBuilder.model = snapshotField.asString()
                                    3 -> snapshotBuilder.apiLevel = snapshotField.asNumber().toInt()
                                    4 -> snapshotBuilder.brand = snapshotField.asString()
                                    // Booleans arrive as numbers and any nonzero value counts as
                                    // true, so 1 and 2 both give true and 0 gives false.
                                    5 -> snapshotBuilder.charging = snapshotField.asNumber().toInt() != 0
                                    6 -> snapshotBuilder.width = snapshotField.asNumber().toInt()
                                    7 -> snapshotBuilder.height = snapshotField.asNumber().toInt()
                                    8 -> snapshotBuilder.debuggable = snapshotField.asNumber().toInt() != 0
                                    9 -> snapshotBuilder.timestamp = ProtoValues.readLong(snapshotField)
                                }
                            }
                            // Subfields the nested message omits pass their unset builder values
                            // straight into the SnapshotData constructor.
                            tombstoneBuilder.snapshot = SnapshotData(
                                snapshotBuilder.batteryLevel,
                                snapshotBuilder.model,
                                snapshotBuilder.apiLevel,
                                snapshotBuilder.brand,
                                snapshotBuilder.charging,
                                snapshotBuilder.width,
                                snapshotBuilder.height,
                                snapshotBuilder.debuggable,
                                snapshotBuilder.timestamp
                            )
                        }
                        14 -> tombstoneBuilder.region = field.asString()
                        // Field 15 is repeated. Each occurrence appends one NamedValue2 to
                        // sensors, even when neither subfield 1 nor subfield 2 was present.
                        15 -> {
                            val sensorReader = ProtoReader(field.bytes)
                            val sensorBuilder = NamedValue2.Builder()
                            while (sensorReader.hasMoreData()) {
                                val sensorField = sensorReader.readField()
                                if (sensorField.type == 1) {
                                    sensorBuilder.name = sensorField.asString()
                                } else if (sensorField.type == 2) {
                                    // Subfield 2 is a nested Metadata message; if it repeats
                                    // within one sensor, the last one becomes meta.
                                    val metadataReader = ProtoReader(sensorField.bytes)
                                    val metadataBuilder = Metadata.Builder()
                                    while (metadataReader.hasMoreData()) {
                                        val metadataField = metadataReader.readField()
                                        if (metadataField.type == 1) {
                                            metadataBuilder.startMillis = metadataField.asNumber().toLong()
                                        } else if (metadataField.type == 2) {
                                            metadataBuilder.endMillis = metadataField.asNumber().toLong()
                                        } else if (metadataField.type == 3) {
                                            // A locationBatch is attached only when subfield 3
                                            // appears; without it, Metadata is built with the
                                            // builder's unset locationBatch.
                                            val batchReader = ProtoReader(metadataField.bytes)
                                            val batchBuilder = LocationBatch.Builder()
                                            // Subfields 4 and 6 are repeated and each entry is
                                            // parsed by ProtoUtil.parseUsageStats, so these lists
                                            // keep stream order and may stay empty.
                                            val addresses = ArrayList<UsageStats>()
                                            val messages = ArrayList<UsageStats>()
                                            while (batchReader.hasMoreData()) {
                                                val batchField = batchReader.readField()
                                                when (batchField.type) {
                                                    1 -> batchBuilder.start = ProtoValues.readLong(batchField)
                                                    2 -> batchBuilder.end = ProtoValues.readLong(batchField)
                                                    3 -> batchBuilder.duration = ProtoValues.readLong(batchField)
                                                    4 -> addresses.add(ProtoUtil.parseUsageStats(batchField.bytes))
                                                    5 -> batchBuilder.latency = ProtoValues.readLong(batchField)
                                                    6 -> messages.add(ProtoUtil.parseUsageStats(batchField.bytes))
                                                }
                                            }
                                            metadataBuilder.locationBatch = LocationBatch(
                                                batchBuilder.start,
                                                batchBuilder.end,
                                                batchBuilder.duration,
                                                addresses,
                                                batchBuilder.latency,
                                                messages
                                            )
                                        }
                                    }
                                    sensorBuilder.meta = Metadata(
                                        metadataBuilder.startMillis,
                                        metadataBuilder.endMillis,
                                        metadataBuilder.locationBatch
                                    )
                                }
                            }
                            sensors.add(NamedValue2(sensorBuilder.name, sensorBuilder.meta))
                        }
                        // Field 16 carries a keyed session; once a session has been linked,
                        // further field-16 messages are ignored entirely.
                        16 -> {
                            if (linkedSession == null) {
                                val sessionReader = ProtoReader(field.bytes)
                                val candidateSessions = LinkedHashMap<Long, SessionRecord3>()
                                var currentKey: Long? = null
                                var currentSession: SessionRecord3? = null
                                // Within one field-16 message, subfields 1 and 2 overwrite
                                // currentKey and currentSession. If either repeats, only the last
                                // value survives, and the message adds at most one map entry.
                                while (sessionReader.hasMoreData()) {
                                    val sessionField = sessionReader.readField()
                                    when (sessionField.type) {
                                        1 -> currentKey = ProtoValues.readLong(sessionField)
                                        2 -> {
                                            val sessionFieldReader = ProtoReader(sessionField.bytes)
                                            val sessionBuilder = SessionRecord3.Builder()
                                            val tokens = ArrayList<TimedToken>()
                                            val domains = ArrayList<String>()
                                            val messages = ArrayList<UsageStats>()
                                            while (sessionFieldReader.hasMoreData()) {
                                                val innerField = sessionFieldReader.readField()
                                                when (innerField.type) {
                                                    1 -> sessionBuilder.startTime = ProtoValues.readLong(innerField)
                                                    2 -> sessionBuilder.label = innerField.asString()
                                                    // Subfield 3 is repeated, and each occurrence
                                                    // becomes a TimedToken appended to tokens.
                                                    3 -> {
                                                        val timestampedReader = ProtoReader(innerField.bytes)
                                                        val timestampedBuilder = TimedToken.Builder()
                                                        while (timestampedReader.hasMoreData()) {
                                                            val timestampedField = timestampedReader.readField()
                                                            when (timestampedField.type) {
                                                                1 -> timestampedBuilder.name = timestampedField.asString()
                                                                2 -> timestampedBuilder.timestamp = ProtoValues.readLong(timestampedField)
                                                            }
                                                        }
                                                        tokens.add(TimedToken(timestampedBuilder.name, timestampedBuilder.timestamp))
                                                    }
                                                    // Subfields 4 and 7 append in stream order, while 6
                                                    // and 8 overwrite any earlier value.
                                                    4 -> messages.add(ProtoUtil.parseUsageStats(innerField.bytes))
                                                    6 -> sessionBuilder.endTime = ProtoValues.readLong(innerField)
                                                    7 -> domains.add(innerField.asString())
                                                    8 -> sessionBuilder.timestamp = ProtoValues.readLong(innerField)
                                                }
                                            }
                                            currentSession = SessionRecord3(
                                                sessionBuilder.startTime,
                                                sessionBuilder.label,
                                                tokens,
                                                domains,
                                                messages,
                                                sessionBuilder.endTime,
                                                sessionBuilder.timestamp
                                            )
                                        }
                                    }
                                }
                                // A message missing either its key or its session body adds
                                // nothing, so that session can never be linked.
                                if (currentSession != null) {
                                    val sessionId = currentKey
                                    if (sessionId != null) {
                                        candidateSessions[sessionId] = currentSession
                                    }
                                }
                                sessions.putAll(candidateSessions)
                            }
                        }
                        20 -> tombstoneBuilder.count = ProtoValues.readLong(field)
                        22 -> tombstoneBuilder.ports = ProtoValues.readLong(field)
                        23 -> tombstoneBuilder.enabled = field.asNumber().toInt() != 0
                    }
                    // Runs after every top-level field, so linking works whichever of fields 6 and
                    // 16 comes first. With 16 then 6, the link forms right after 6; with 6 then
                    // 16, it forms right after 16.
                    val matchedSessionKey = sessionKey
                    if (matchedSessionKey != null && linkedSession == null) {
                        linkedSession = sessions[matchedSessionKey]
                        val matchedSession = linkedSession
                        // A linked session whose label is null, or starts with the prefix, keeps
                        // the tombstone, and the remaining fields are still read.
                        if (matchedSession != null) {
                            val sessionLabel = matchedSession.label
                            // A linked session whose label lacks the "ibgnd-" prefix discards the tombstone.
                            if (sessionLabel != null && !sessionLabel.startsWith("ibgnd-")) {
                                return@parse Pair(null, null)
                            }
                        }
                    }
                }
                // Reached only when the loop has consumed the whole stream without a discard.
                tombstoneBuilder.tags = tags
                tombstoneBuilder.sensors = sensors
                // Null when no session was linked, otherwise a list holding just that one session.
                val childData = linkedSession?.let { session -> listOf(session) }
                val name = tombstoneBuilder.name
                val value = tombstoneBuilder.value
                val subtitle = tombstoneBuilder.subtitle
                val token = tombstoneBuilder.token
                val durationMs = tombstoneBuilder.durationMs
                val sizeBytes = tombstoneBuilder.sizeBytes
                val offset = tombstoneBuilder.offset
                val source = tombstoneBuilder.source
                val recordTags = tombstoneBuilder.tags
                val record = DeviceInfoRecord(
                    name,
                    value,
                    subtitle,
                    token,
                    durationMs,
                    sizeBytes,
                    offset,
                    source,
                    recordTags,
                    tombstoneBuilder.count,
                    tombstoneBuilder.snapshot,
                    tombstoneBuilder.region,
                    tombstoneBuilder.sensors,
                    childData,
                    tombstoneBuilder.ports,
                    tombstoneBuilder.enabled
                )
                // Each nullable value is written only when non-null, so absent values show up as
                // missing keys rather than JSON nulls. The finished string becomes the result's
                // errorMessage.
                val json = JSONObject()
                if (name != null) {
                    json.put(DeviceInfoRecordKeys.NAME, name)
                }
                if (value != null) {
                    json.put(DeviceInfoRecordKeys.VALUE, value)
                }
                if (subtitle != null) {
                    json.put(DeviceInfoRecordKeys.SUBTITLE, subtitle)
                }
                if (token != null) {
                    json.put(DeviceInfoRecordKeys.TOKEN, token)
                }
                if (durationMs != null) {
                    json.put(DeviceInfoRecordKeys.DURATION_MS, durationMs)
                }
                if (sizeBytes != null) {
                    json.put(DeviceInfoRecordKeys.SIZE_BYTES, sizeBytes)
                }
                if (offset != null) {
                    json.put(DeviceInfoRecordKeys.OFFSET, offset)
                }
                if (source != null) {
                    json.put(DeviceInfoRecordKeys.SOURCE, source)
                }
                // Tags are written in stream order, and an empty list still produces an empty
                // array.
                if (recordTags != null) {
                    val array = JSONArray()
                    for (tag in recordTags) {
                        array.put(tag)
                    }
                    json.put(DeviceInfoRecordKeys.TAGS, array)
                }
                val count = record.count
                if (count != null) {
                    json.put(DeviceInfoRecordKeys.COUNT, count)
                }
                val snapshot = record.snapshot
                if (snapshot != null) {
                    json.put(DeviceInfoRecordKeys.SNAPSHOT, SnapshotDataJson.toJson(snapshot))
                }
                val region = record.region
                if (region != null) {
                    json.put(DeviceInfoRecordKeys.REGION, region)
                }
                val recordSensors = record.sensors
                if (recordSensors != null) {
                    val array = JSONArray()
                    for (sensor in recordSensors) {
                        val sensorJson = JSONObject()
                        val sensorName = sensor.name
                        if (sensorName != null) {
                            sensorJson.put(NamedValueKeys.NAME, sensorName)
                        }
                        val meta = sensor.meta
                        if (meta != null) {
                            val metaJson = JSONObject()
                            // Unlike the values around them, start and end are put without a null
                            // check.
                            metaJson.put(MetadataKeys.START, meta.start)
                            metaJson.put(MetadataKeys.END, meta.end)
                            val batch = meta.locationBatch
                            if (batch != null) {
                                val batchJson = JSONObject()
                                val batchStart = batch.start
                                if (batchStart != null) {
                                    batchJson.put(LocationBatchKeys.START, batchStart)
                                }
                                val batchEnd = batch.end
                                if (batchEnd != null) {
                                    batchJson.put(LocationBatchKeys.END, batchEnd)
                                }
                                val batchDuration = batch.duration
                                if (batchDuration != null) {
                                    batchJson.put(LocationBatchKeys.DURATION, batchDuration)
                                }
                                val batchAddresses = batch.addresses
                                if (batchAddresses != null) {
                                    // Each UsageStats is rendered by UsageStatsJson.toJson, the
                                    // same helper used for the session messages below.
                                    val statsArray = JSONArray()
                                    for (stats in batchAddresses) {
                                        statsArray.put(UsageStatsJson.toJson(stats))
                                    }
                                    batchJson.put(LocationBatchKeys.ADDRESSES, statsArray)
                                }
                                val batchLatency = batch.latency
                                if (batchLatency != null) {
                                    batchJson.put(LocationBatchKeys.LATENCY, batchLatency)
                                }
                                val batchMessages = batch.messages
                                if (batchMessages != null) {
                                    val statsArray = JSONArray()
                                    for (stats in batchMessages) {
                                        statsArray.put(UsageStatsJson.toJson(stats))
                                    }
                                    batchJson.put(LocationBatchKeys.MESSAGES, statsArray)
                                }
                                metaJson.put(MetadataKeys.LOCATION_BATCH, batchJson)
                            }
                            sensorJson.put(NamedValueKeys.META, metaJson)
                        }
                        array.put(sensorJson)
                    }
                    json.put(DeviceInfoRecordKeys.SENSORS, array)
                }
                val recordChildData = record.childData
                // When present, this array holds exactly one element, the linked session.
                if (recordChildData != null) {
                    val array = JSONArray()
                    for (session in recordChildData) {
                        val sessionJson = JSONObject()
                        val sessionStart = session.startTime
                        if (sessionStart != null) {
                            sessionJson.put(SessionRecordKeys.START_TIME, sessionStart)
                        }
                        val sessionLabel = session.label
                        if (sessionLabel != null) {
                            sessionJson.put(SessionRecordKeys.LABEL, sessionLabel)
                        }
                        val sessionTokens = session.tokens
                        if (sessionTokens != null) {
                            val tokenArray = JSONArray()
                            for (timedToken in sessionTokens) {
                                val tokenJson = JSONObject()
                                val tokenName = timedToken.name
                                if (tokenName != null) {
                                    tokenJson.put(TimedTokenKeys.NAME, tokenName)
                                }
                                val tokenTimestamp = timedToken.timestamp
                                if (tokenTimestamp != null) {
                                    tokenJson.put(TimedTokenKeys.TIMESTAMP, tokenTimestamp)
                                }
                                tokenArray.put(tokenJson)
                            }
                            sessionJson.put(SessionRecordKeys.TOKENS, tokenArray)
                        }
                        val sessionDomains = session.domains
                        if (sessionDomains != null) {
                            val domainArray = JSONArray()
                            for (domain in sessionDomains) {
                                domainArray.put(domain)
                            }
                            sessionJson.put(SessionRecordKeys.DOMAINS, domainArray)
                        }
                        val sessionMessages = session.messages
                        if (sessionMessages != null) {
                            val statsArray = JSONArray()
                            for (stats in sessionMessages) {
                                statsArray.put(UsageStatsJson.toJson(stats))
                            }
                            sessionJson.put(SessionRecordKeys.MESSAGES, statsArray)
                        }
                        val sessionEnd = session.endTime
                        if (sessionEnd != null) {
                            sessionJson.put(SessionRecordKeys.END_TIME, sessionEnd)
                        }
                        val sessionTimestamp = session.timestamp
                        if (sessionTimestamp != null) {
                            sessionJson.put(SessionRecordKeys.TIMESTAMP, sessionTimestamp)
                        }
                        array.put(sessionJson)
                    }
                    json.put(DeviceInfoRecordKeys.CHILD_DATA, array)
                }
                val ports = record.ports
                if (ports != null) {
                    json.put(DeviceInfoRecordKeys.PORTS, ports)
                }
                val enabled = record.enabled
                if (enabled != null) {
                    json.put(DeviceInfoRecordKeys.ENABLED, enabled)
                }
                // This pair is the lambda's value on the normal path, the counterpart to the early
                // return@parse above.
                Pair(record, json.toString())
            }
            deviceInfoRecord = parsed.first
            errorMessage = parsed.second
        }

        // pss, rss, reason, status, timestamp, description and processName are copied from info on
        // every path, so even a failed or absent trace yields a record carrying them.
        return EventRecord(
            pss = info.pss,
            rss = info.rss,
            reason = info.reason,
            status = info.status,
            timestamp = info.timestamp,
            description = info.description,
            processName = info.processName,
            systemAppExit = systemAppExit,
            errorMessage = errorMessage,
            exitInfoRecord = deviceInfoRecord,
            device = eventRecord
        )
    }
}
