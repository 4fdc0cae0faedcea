/*
 * Uploads lists of timed events in chunks of about one megabyte and reports the ids that were
 * sent. enqueueBatch posts uploadBatch to the executor, which stores the list under a random id;
 * flushPending sorts what remains with ScoreDescendingComparator, stamps a chunk with session and
 * timing metadata and sends it. Each send callback posts acknowledge, which records ids as sent or
 * failed and either sends the next chunk or fires the caller's callback.
 */
package com.alvotia.internal

import java.util.Locale
import java.util.UUID
import org.json.JSONObject

internal class EventBatchUploader(private val executor: TaskScheduler, private val configReader: JsonConfig, private val batchSender: HttpRequestClient<EventList, Any>, private val sessionManager: ResultPair2, private val deviceInfoProvider: DeviceInfoProvider2) {
private val pendingBatches = mutableMapOf<String,  ClientFilter>()
fun enqueueBatch(list: List<TimedEvent>, putdata: SourceType, putdatacallback: AesDecryptor?) {
executor.post {
uploadBatch(list, putdatacallback, this, putdata)
} }
private fun flushPending(batchId: String, putdata: SourceType) {
val pending = pendingBatches[batchId]
val eventsToSend = pending?.let { p ->
val remaining = p.rules.sortedWith(ScoreDescendingComparator<TimedEvent>()).toMutableList()
val batch = mutableListOf<TimedEvent>() 
var size = 0
// Take events in sorted order until the payload size limit is reached.
do {
if(remaining.isEmpty()) break
val event = remaining.removeFirst()
batch += event
size += event.sizeInBytes()
} while(size < MAX_PAYLOAD_SIZE_BYTES)
batch
} ?: return
sessionManager.first.load().let { session ->
val createdAt = session?.createdAt
val versionName = session?.versionName
val currentTimeMillis = System.currentTimeMillis()
// Metadata is written over a copy of each event's JSON, so session, code and time keys replace
// same-named event keys; all events in the chunk share one timestamp.
val eventsJson = eventsToSend.map { event -> event.toJson().let { source -> JSONObject().apply { for(k in source.keys()) { put(k, source.get(k)) } }.let { json -> JSONObject().apply { if(createdAt != null) {
put(EventKeys2.createdAtKey,  createdAt)
}; if(versionName != null) {
put(EventKeys2.versionKey,  versionName)
}; put(EventKeys2.codeKey,  70202)
put(EventKeys2.timeKey,  currentTimeMillis) }.let { metaJson -> json.apply { for(k in metaJson.keys()) { put(k, metaJson.get(k)) } } } } } }
val payload = EventList(eventsJson)
val uploadFlag = configReader.getBoolean(ConfigKeys3.uploadFlagKey,  true)
val port = deviceInfoProvider.channel
// Locale.US keeps the upper-cased channel name independent of the device language.
val baseParams = mapOf(ConfigKeys3.defaultParamKey() to ConfigKeys3.defaultParamValue(), ConfigKeys3.channelParamKey to port.name.uppercase(Locale.US), ConfigKeys3.sourceParamKey to putdata.value)
batchSender.send(payload,  uploadFlag, true, baseParams, { _ -> executor.post {
markSent(batchId, eventsToSend, putdata)
} }, { _ -> executor.post {
markFailed(batchId, eventsToSend, putdata)
} })
} }
private fun markSent(batchId: String, events: List<TimedEvent>, putdata: SourceType) {
this.acknowledge(batchId, events, putdata, true)
}
fun markFailed(batchId: String, events: List<TimedEvent>, putdata: SourceType) {
this.acknowledge(batchId, events, putdata, false)
}
private fun acknowledge(batchId: String, events: List<TimedEvent>, putdata: SourceType, success: Boolean) {
pendingBatches[batchId]?.let { pending ->
if(success) {
pending.primaryNames += events.map (TimedEvent::uuid)
} else {
pending.secondaryNames += events.map (TimedEvent::uuid)
}; pending.rules.removeAll(events)
if(pending.rules.isEmpty()) {
// Success means at least one event was sent; only sent ids are reported.
pending.onResult(!pending.primaryNames.isEmpty(),  pending.primaryNames.toList())
pendingBatches.remove(batchId)
} else {
flushPending(batchId, putdata)
} } }
private fun uploadBatch(list: List<TimedEvent>, putdatacallback: AesDecryptor?, putdata: EventBatchUploader, putdata1: SourceType) {
if(list.isEmpty()) {
// An empty list reports success at once without creating a pending entry.
putdatacallback?.onResult(true, emptyList<String>())
return
} 
try {
val id = UUID.randomUUID().toString()
val pending = ClientFilter(list.toMutableList(), mutableSetOf(), mutableSetOf(), UploadCallbackAdapter(putdatacallback))
putdata.pendingBatches[id]  = pending
putdata.flushPending(id, putdata1)
} catch(throwable : Throwable) {
putdatacallback?.onResult(false, emptyList<String>())
} }
internal interface AesDecryptor {
fun onResult(putdata: Boolean, putdata1: List<String>)
}

companion object {
private const val MAX_PAYLOAD_SIZE_BYTES = 1024 * 1024 
}
 
}
