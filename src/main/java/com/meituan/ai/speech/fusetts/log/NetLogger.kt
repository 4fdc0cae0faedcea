/*
 * Sends telemetry for the speech SDK through the monitoring library, either as tagged metric
 * batches or as page-view request records. init must run first to create the monitor that reportPv
 * needs; the batch reports build their own MetricBatch on each call and never read monitor. The
 * synthesis reports first check that TTSManager was initialised, then turn an
 * ActualSynthesisConfig into a tag map and numeric metrics and pass both to postNetLog. postNetLog
 * and reportPv catch failures and write them to TtsFuseLogger instead of throwing to the caller.
 */
package com.meituan.ai.speech.fusetts.log

import android.content.Context
import com.dianping.monitor.impl.BaseMonitorService
import com.dianping.monitor.impl.MetricBatch
import com.meituan.ai.speech.fusetts.TTSManager
import com.meituan.ai.speech.fusetts.config.TTSSessionManager
import com.meituan.ai.speech.fusetts.synthesis.ActualSynthesisConfig
import com.meituan.ai.speech.fusetts.utils.NetworkUtils

object NetLogger {
    /**
     * Null until init runs; reportPv checks it and skips the report while it is null, and the
     * MetricBatch reports do not use it.
     */
    var monitor: BaseMonitorService? = null

    /**
     * Renders the exception's own toString followed by one line per stack frame; causes and
     * suppressed exceptions are left out because only e.stackTrace is walked.
     */
    fun stackTraceToString(e: Exception): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append(e.toString() + "\n")
        val trace = e.stackTrace
        for (traceElement in trace) stringBuilder.append(traceElement.toString() + "\n")
        return stringBuilder.toString()
    }

    fun init(context: Context) {

        // getUnionid is overridden so that, whenever the monitor calls it, it returns
        // TTSSessionManager's current UUID rather than a value captured here.
        monitor = object : BaseMonitorService(context, 230, "1.2.2.12") {
            override fun getUnionid(): String {
                return TTSSessionManager.getUUID()
            }
        }
        MetricBatch(context, 230, TTSSessionManager.getUUID())
    }

    /**
     * Wraps one value in a single-element list because postNetLog takes a list per metric name,
     * e.g. name "x" with value 1.0 becomes {"x": [1.0]}.
     */
    fun reportSingleValue(
        context: Context,
        name: String,
        value: Float,
        tagsMap: HashMap<String, String>?
    ) {
        val metricsMap = HashMap<String, List<Float>>()
        val floatList = mutableListOf<Float>()
        floatList.add(value)
        metricsMap[name] = floatList
        postNetLog(context, metricsMap, tagsMap)
    }

    /**
     * Builds a fresh MetricBatch on each call, adds the caller's metrics and tags, then the four
     * fixed tags, and sends it; an Exception raised while building or sending is logged with its
     * stack trace and not rethrown.
     */
    fun postNetLog(
        context: Context,
        metricsMap: HashMap<String, List<Float>>,
        tagsMap: HashMap<String, out String?>?
    ) {
        try {
            val metricBatch = MetricBatch(context, 230, TTSSessionManager.getUUID())
            for (entry in metricsMap.entries) {
                metricBatch.addMetric(entry.key, entry.value)
            }
            // A null tag map is accepted and simply skipped; individual tag values may still be
            // null because the map type is out String?.
            if (tagsMap != null) {
                for (entry in tagsMap.entries) {
                    metricBatch.addTag(entry.key, entry.value)
                }
            }
            // These fixed tags are added after the caller's tags, so every batch carries them;
            // ttsEngineVersion is filled from TTSSessionManager.getUserId.
            metricBatch.addTag("os", "android")
            metricBatch.addTag("appId", TTSSessionManager.getAppId().toString())
            metricBatch.addTag("ttsEngineVersion", TTSSessionManager.getUserId())
            metricBatch.addTag("appVersion", TTSSessionManager.getVersionName())
            metricBatch.send()
        } catch (e: Exception) {
            TtsFuseLogger.logTrace(
                "NetLogger",
                "Net API Exception:\n" + stackTraceToString(
                    e
                )
            )
        }
    }

    /**
     * Reports 1 for a successful model download and 0 otherwise, tagged with model name, version
     * and the error code as a string; it reads TTSManager.instance.context and, unlike the
     * synthesis reports, does not check hadCallInit first.
     */
    fun reportModeDownload(
        modeName: String,
        errorCode: Int,
        modeVersion: String,
        success: Boolean
    ) {

        val tagsMap = HashMap<String, String>()
        tagsMap["modeName"] = modeName
        tagsMap["modeVersion"] = modeVersion
        tagsMap["errorCode"] = java.lang.String.valueOf(errorCode)
        reportSingleValue(
            TTSManager.instance.context,
            "unitts-mode-download-is-succeed",
            (if (success) 1 else 0).toFloat(),
            tagsMap
        )
    }

    /**
     * Sends 1 or 0 under unitts-init-succeed with no caller tags, so only the fixed tags added in
     * postNetLog are attached.
     */
    fun reportInit(context: Context, success: Boolean) {
        reportSingleValue(context, "unitts-init-succeed", (if (success) 1 else 0).toFloat(), null)
    }

    /**
     * Does nothing until init has set monitor; the timestamp comes from ServerClock instead of the
     * device clock, and requestUrl is passed for both URL arguments.
     */
    fun reportPv(
        pageId: Int,
        command: String,
        intArgs1: Int,
        intArgs2: Int,
        requestUrl: String?,
        networkTags: HashMap<String, String>,
        mcMap: HashMap<String, String?>
    ) {
        try {
            if (monitor != null) {
                monitor!!.pvCat(
                    com.meituan.android.time.ServerClock.currentTimeMillis(),
                    command,
                    0,
                    8,
                    8,
                    pageId,
                    intArgs1,
                    0,
                    intArgs2,
                    null,
                    null,
                    100,
                    requestUrl,
                    requestUrl,
                    "POST",
                    networkTags,
                    mcMap,
                    null,
                    null
                )
            }
        } catch (e: Exception) {
            TtsFuseLogger.logTrace(
                "NetLogger",
                "Net API Exception:\n" + stackTraceToString(
                    e
                )
            )
        } catch (err: Error) {
            // Errors are caught here as well, unlike in postNetLog, but only their toString is
            // logged, without a stack trace.
            TtsFuseLogger.logTrace("NetLogger", "Net API Exception:\n$err")
        }
    }

    /**
     * Skipped entirely until TTSManager reports that init was called. The metrics hold success
     * plus two delays computed as plain differences, e.g. startTime 1000, firstPacketTime 1200 and
     * playStartTime 1500 give unitts-synth-delay 200 and unitts-play-delay 500.
     */
    fun reportSynthesisResult(
        ttsActualSynConfig: ActualSynthesisConfig,
        success: Boolean
    ) {
        if (!TTSManager.instance.hadCallInit()) {
            return
        }
        val networkTags = HashMap<String, String?>()
        networkTags["appKey"] = ttsActualSynConfig.appKey
        networkTags["language"] = ttsActualSynConfig.language
        networkTags["sessionId"] = ttsActualSynConfig.sessionId
        networkTags["network"] =
            NetworkUtils.getNetworkType2(TTSManager.instance.context).toString()
        networkTags["voiceName"] = ttsActualSynConfig.voiceName
        networkTags["mappedVoiceName"] = ttsActualSynConfig.speaker
        networkTags["speech"] = ttsActualSynConfig.speed.toString()
        networkTags["volume"] = ttsActualSynConfig.loudness.toString()
        // The isStop tag carries isSynthesizing; the switch-related tags below read isStopped
        // instead.
        networkTags["isStop"] = ttsActualSynConfig.isSynthesizing.toString()
        networkTags["audioFormat"] = ttsActualSynConfig.audioFormat
        networkTags["sampleRate"] = ttsActualSynConfig.playSampleRate.toString()
        networkTags["mappedSampleRate"] = ttsActualSynConfig.sampleRate.toString()
        networkTags["playerFistPlayBufferSize"] =
            ttsActualSynConfig.minPlayCacheTime.toString()
        networkTags["ttsMode"] = ttsActualSynConfig.synthesisMode
        // ttsSynthType is "0" for online synthesis and "1" otherwise.
        networkTags["ttsSynthType"] = if (ttsActualSynConfig.isOnline) "0" else "1"
        // enableAudioCache and cacheMatched are both derived from isCacheMatched, so the two
        // always hold the same value.
        networkTags["enableAudioCache"] = if (ttsActualSynConfig.isCacheMatched()) "1" else "0"
        networkTags["cacheMatched"] = if (ttsActualSynConfig.isCacheMatched()) "1" else "0"
        networkTags["synthSwitched"] = if (!ttsActualSynConfig.isStopped) "0" else "1"
        // "0" when isStopped is true; otherwise retryCount, e.g. not stopped with retryCount 2
        // sends "2". The errorCode tag below is filled from audioCategory.
        networkTags["synthSwitchErrorCode"] =
            if (ttsActualSynConfig.isStopped) "0" else ttsActualSynConfig.retryCount.toString()
        networkTags["errorCode"] = ttsActualSynConfig.audioCategory.toString()

        val metricsMap = HashMap<String, List<Float>>()
        val floatList1 = mutableListOf<Float>()
        floatList1.add((if (success) 1 else 0).toFloat())
        metricsMap["unitts-is-succeed"] = floatList1

        val floatList2 = mutableListOf<Float>()
        floatList2.add((ttsActualSynConfig.firstPacketTime - ttsActualSynConfig.startTime).toFloat())
        metricsMap["unitts-synth-delay"] = floatList2

        val floatList3 = mutableListOf<Float>()
        floatList3.add((ttsActualSynConfig.playStartTime- ttsActualSynConfig.startTime).toFloat())
        metricsMap["unitts-play-delay"]= floatList3

        val floatList4 = mutableListOf<Float>()
        // unitts-is-blocked is 1 when synthesisEnded is true and 0 otherwise.
        floatList4.add((if (ttsActualSynConfig.synthesisEnded) 1 else 0).toFloat())
        metricsMap["unitts-is-blocked"] = floatList4

        val floatList5 = mutableListOf<Float>()
        floatList5.add((if (ttsActualSynConfig.isStopped) 1 else 0).toFloat())
        metricsMap["unitts-synth-switched"] = floatList5

        val floatList6 = mutableListOf<Float>()
        floatList6.add((if (ttsActualSynConfig.isCacheMatched()) 1 else 0).toFloat())
        metricsMap["unitts-matched-cache"] = floatList6

        postNetLog(TTSManager.instance.context, metricsMap, networkTags)
    }

    /**
     * Sends unitts-start-end as 1 for a start and 0 for an end, plus a count of 1 under either
     * unitts-started or unitts-ended, with the same tag set as reportSynthesisResult; it is
     * skipped before init.
     */
    fun reportSynthesisStatus(
        ttsActualSynConfig: ActualSynthesisConfig,
        isStart: Boolean
    ) {
        if (!TTSManager.instance.hadCallInit()) {
            return
        }
        val metricsMap = HashMap<String, List<Float>>()
        val floatList1 = mutableListOf<Float>()
        floatList1.add((if (isStart) 1 else 0).toFloat())
        metricsMap["unitts-start-end"] = floatList1
        if (isStart) {
            val floatList2 = mutableListOf<Float>()
            floatList2.add(1f)
            metricsMap["unitts-started"] = floatList2
        } else {
            val floatList3 = mutableListOf<Float>()
            floatList3.add(1f)
            metricsMap["unitts-ended"] = floatList3
        }

        val context = TTSManager.instance.context
        val networkTags = HashMap<String, String?>()
        networkTags["appKey"] = ttsActualSynConfig.appKey
        networkTags["language"] = ttsActualSynConfig.language
        networkTags["sessionId"] = ttsActualSynConfig.sessionId
        networkTags["network"] =
            NetworkUtils.getNetworkType2(TTSManager.instance.context).toString()
        networkTags["voiceName"] = ttsActualSynConfig.voiceName
        networkTags["mappedVoiceName"] = ttsActualSynConfig.speaker
        networkTags["speech"] = ttsActualSynConfig.speed.toString()
        networkTags["volume"] = ttsActualSynConfig.loudness.toString()
        networkTags["isStop"] = ttsActualSynConfig.isSynthesizing.toString()
        networkTags["audioFormat"] = ttsActualSynConfig.audioFormat
        networkTags["sampleRate"] = ttsActualSynConfig.playSampleRate.toString()
        networkTags["mappedSampleRate"] = ttsActualSynConfig.sampleRate.toString()
        networkTags["playerFistPlayBufferSize"] =
            ttsActualSynConfig.minPlayCacheTime.toString()
        networkTags["ttsMode"] = ttsActualSynConfig.synthesisMode
        networkTags["ttsSynthType"] = if (ttsActualSynConfig.isOnline) "0" else "1"
        networkTags["enableAudioCache"] = if (ttsActualSynConfig.isCacheMatched()) "1" else "0"
        networkTags["cacheMatched"] = if (ttsActualSynConfig.isCacheMatched()) "1" else "0"
        networkTags["synthSwitched"] = if (!ttsActualSynConfig.isStopped) "0" else "1"
        networkTags["synthSwitchErrorCode"] =
            if (ttsActualSynConfig.isStopped) "0" else ttsActualSynConfig.retryCount.toString()
        networkTags["errorCode"] = ttsActualSynConfig.audioCategory.toString()
        postNetLog(context, metricsMap, networkTags)
    }
}
