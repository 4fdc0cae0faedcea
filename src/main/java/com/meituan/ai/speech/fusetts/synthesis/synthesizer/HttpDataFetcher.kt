/*
 * Fetches synthesized speech over HTTP on a single background thread and streams the audio to the
 * config's dispatcher in chunks. onStart picks a base URL and path from the config, builds the
 * call, registers a SynthesisRequest in the tasks map under the session id, posts a delayed
 * main-thread timeout message in online mode, then runs the call synchronously and hands the
 * result to handleResponse. onStop, the timeout handler, isTaskDestroyed and finishRequest all
 * share that map: a request marked cancelled stops the read loop, and finishRequest removes the
 * entry. The domain, service and block list setters only affect requests started after they are
 * called.
 */
package com.meituan.ai.speech.fusetts.synthesis.synthesizer

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.google.gson.Gson
import com.meituan.ai.speech.fusetts.TTSManager
import com.meituan.ai.speech.fusetts.config.TTSSessionManager
import com.meituan.ai.speech.fusetts.log.NetLogger
import com.meituan.ai.speech.fusetts.log.TtsFuseLogger
import com.meituan.ai.speech.fusetts.net.data.BaseResult
import com.meituan.ai.speech.fusetts.net.tts.TTSApiProvider
import com.meituan.ai.speech.fusetts.synthesis.ActualSynthesisConfig
import com.meituan.ai.speech.fusetts.synthesis.VoiceDataSynthesisDispatcher
import com.meituan.ai.speech.fusetts.utils.RequestUtils
import com.meituan.android.cipstorage.CipStorage
import com.sankuai.meituan.retrofit2.Call
import com.sankuai.meituan.retrofit2.Response
import com.sankuai.meituan.retrofit2.ResponseBody2
import java.io.IOException
import java.net.URI
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class HttpDataFetcher : SynthesizerListener {
    private var blackList: ArrayList<String>? = null
    private var httpTtsService: TTSApiProvider? = null
    /**
     * A single thread means requests run one at a time in submit order, so a second onStart waits
     * until the first response has been fully read or has failed.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val requestTag = "fuse-tts-request"
    /**
     * Each read fills at most 4096 bytes, so each onAudioData chunk is at most that size.
     */
    private val bufferSize = 1024 * 4
    /**
     * Left empty, the default base URL and path are used.
     */
    private var domain = ""
    /**
     * Written from the executor thread, the main-thread handler and whichever thread calls onStop,
     * hence the concurrent map.
     */
    private val tasks = ConcurrentHashMap<String, SynthesisRequest>()
    /**
     * This is the only message code posted to the handler, so removeMessages(taskWhat) clears
     * every pending timeout, not just one session's.
     */
    private val taskWhat = 1

    // Stops the pending request once its timeout message is delivered
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The type is checked before the cast, so unrelated messages are ignored.
            if (msg?.what == taskWhat && msg.obj != null && msg.obj is SynthesisRequest) {
                onStop((msg.obj as SynthesisRequest).ttsConfig)
            }
        }
    }

    /**
     * Returns at once; all network work runs later on the executor.
     */
    override fun onStart(config: ActualSynthesisConfig) {
        TtsFuseLogger.logWithSession(config, "HttpDataFetcher", "startSynthesis ")
        executor.submit(Runnable {
            // A stop that arrived before this task ran leaves a cancelled placeholder (see
            // onStop); no request is made, and finishRequest clears the placeholder.
            if (isTaskDestroyed(config)) {
                finishRequest(config)
                return@Runnable
            }

            (config.dispatcher as VoiceDataSynthesisDispatcher?)?.onStart(config)
            if (httpTtsService != null) {
                var baseUrl = System.getProperty("speech.url", "https://speech.example")
                var path = "/tts/v1/stream"
                // Precedence: a custom timbre wins over cloudVersion, so a non-empty customTimbre
                // with cloudVersion "2" still uses the prompt synthesis path.
                if (!config.customTimbre.isNullOrEmpty()) {
                    path = "/tts/v1/promptsynthesis"
                } else if ("2" == config.cloudVersion) {
                    path = "/tts/v1/proxy/stream"
                } else if ("3" == config.cloudVersion) {
                    path = "/tts/v1/synthesis"
                } else {
                    // The custom domain applies only when one is set and the appKey is not in
                    // blackList; a null blackList counts as not listed.
                    val customDomain = if (TextUtils.isEmpty(domain)) "" else if (blackList?.contains(config.appKey) == true) "" else domain
                    var uri: URI? = null
                    if ("" != customDomain) {
                        uri = URI(customDomain)
                        baseUrl = uri.scheme + "://" + uri.host + (if (uri.port != -1) ":" + uri.port else "")
                        path = uri.path
                    }
                }
                val params = RequestUtils.buildBodyParams(config)
                // Headers are built from the path while it still has its leading slash; only the
                // API call below receives the stripped form, e.g. "tts/v1/stream".
                val headers = RequestUtils.buildHeaders(config, path)
                if (path.startsWith("/")) {
                    path = path.substring(1)
                }
                TtsFuseLogger.logWithSession(config, "HttpDataFetcher", "startSynthesis baseUrl: $baseUrl path: $path")
                TtsFuseLogger.logWithSession(config, "HttpDataFetcher", "startSynthesis 请求头\n" + formatParams(headers))
                TtsFuseLogger.logWithSession(config, "HttpDataFetcher", "startSynthesis 请求参数\n" + formatParams(params))
                val call = httpTtsService!!.getApi(config.maxRetry, baseUrl).getStreamVoiceData(path, params, headers)
                val request = SynthesisRequest()
                request.call = call
                request.ttsConfig = config
                // A new request always starts uncancelled.
                request.resetCancelled()
                // When requestTimeout ms pass before handleResponse removes this message, the
                // handler calls onStop, which cancels the call.
                if (config.isOnlineMode()) {
                    val msg = handler.obtainMessage()
                    msg.what = this.taskWhat
                    msg.obj = request
                    handler.sendMessageDelayed(msg, config.requestTimeout.toLong())
                    TtsFuseLogger.logWithSession(config, "HttpDataFetcher", "" + config.requestTimeout + " 会取消请求")
                }
                // Overwrites any entry for this session, including a cancelled placeholder from an
                // earlier onStop.
                tasks[config.sessionId] = request

                try {
                    // execute blocks the executor thread; any exception, including one caused by
                    // the timeout cancelling the call, is reported as 605320.
                    handleResponse(config, call, call?.execute())
                } catch (e: Exception) {
                    finishRequest(config)
                    reportError(call, config, 605320, "请求失败" + (e.message ?: ""), HashMap())
                }
            } else {
                TtsFuseLogger.logWithSession(config, "HttpDataFetcher", "TTS请求取消！")
                reportError(null, config, 605321, "TTS请求取消！", HashMap())
            }

        })

    }

    /**
     * With an entry, marks it cancelled, cancels the call and removes it; without one, it stores a
     * cancelled placeholder so a queued onStart for that session is skipped.
     */
    override fun onStop(config: ActualSynthesisConfig?) {
        TtsFuseLogger.logWithSession(config, "HttpDataFetcher", "stopSynthesis $tasks ")
        handler.removeMessages(taskWhat)
        // destroy Task
        if (config != null) {
            if (tasks.containsKey(config.sessionId)) {
                val r = tasks[config.sessionId]
                TtsFuseLogger.logWithSession(config, "HttpDataFetcher", "will destroy $tasks ")
                if (r != null) {
                    // The flag is set before the entry is removed, so a read loop checking
                    // isTaskDestroyed in between sees the cancellation.
                    r.cancelled = true
                    try {
                        if (null != r.call && !r.call!!.isCanceled) {
                            r.call!!.cancel()
                            TtsFuseLogger.logWithSession(config, "HttpDataFetcher", "destroy call.cancel() ")
                        }
                    } catch (ignored: Exception) {
                    }


                    tasks.remove(config.sessionId)
                }
            } else {
                val r = SynthesisRequest()
                r.ttsConfig = config
                r.cancelled = true
                tasks[config.sessionId] = r
                TtsFuseLogger.logWithSession(config, "HttpDataFetcher", "add task to map $tasks ")
            }
        }
    }


    fun handleResponse(ttsConfig: ActualSynthesisConfig, call: Call<ResponseBody2>?, response: Response<ResponseBody2>?) {
        // The timeout covers only the wait for the response; once headers arrive, reading the body
        // has no time limit.
        handler.removeMessages(taskWhat)
        val reqLog = HashMap<String, String>()
        if (response != null) {
            // Response headers are copied into reqLog so every report carries them.
            val headers = response.e()
            for (header in headers) {
                reqLog[header.name] = header.value
            }
        }
        // On a non-200 status the request is finished; an error is reported only when a response
        // object exists.
        if (response == null || response.b() != 200) {
            TtsFuseLogger.logWithSession(ttsConfig, "HttpDataFetcher", "$requestTag-请求失败code=" + response?.b() + "  message=" + response?.rawResponse?.reason())
            finishRequest(ttsConfig)
            if (response != null) {
                reportError(call, ttsConfig, response.b(), "请求失败=" + response.rawResponse.reason(), reqLog)
            }
            return
        }

        val body = response.a()
        val headers = response.e()
        if (body == null || headers == null) {
            finishRequest(ttsConfig)
            reportError(call, ttsConfig, 605324, "响应失败！", reqLog)
            return
        }
        // Set once a non-audio Content-Type header has been seen
        var hasContentType = false
        // The Content-Type value chooses the branch: audio is streamed, JSON is parsed as an error
        // body, and anything else reports 605323.
        for (entry in headers) {
            // Case-insensitive name match, so a header sent as "content-type" is also seen.
            if (entry.name.equals("Content-Type", ignoreCase = true)) {
                if (entry.value.startsWith("audio/")) {
                    TtsFuseLogger.logWithSession(ttsConfig, "HttpDataFetcher", "$requestTag-请求成功")
                    reportLog(call, 1000, reqLog)
                    // If the session was stopped while waiting for headers, 605322 is reported and
                    // the body is not read.
                    if (isTaskDestroyed(ttsConfig)) {
                        reportError(call, ttsConfig, 605322, "TTS解析取消！", reqLog)
                    } else {
                        TtsFuseLogger.logWithSession(ttsConfig, "HttpDataFetcher", "handlePerformResponseSuccess")
                        val stream = body.byteStream()
                        val bytes = ByteArray(bufferSize)
                        // Request-Time is read as a millisecond timestamp of the request start,
                        // used below for synHeadTime and total duration.
                        val requestMillis = call?.request()?.let { it.header("Request-Time").toLong() } ?: 0L
                        var len = 0
                        var byteSize = 0
                        var requestIndex = -1
                        var synHeadTime = 0
                        try {
                            while (true) {
                                if (isTaskDestroyed(ttsConfig) && call != null) {
                                    call.cancel()
                                }
                                len = stream.read(bytes)
                                if (len > 0) {
                                    byteSize += len
                                    // Starting at -1 makes the first chunk's index 0; the index
                                    // goes to onAudioData as the chunk sequence number.
                                    ++requestIndex
                                    // In debug builds with the stored test flag on, the third
                                    // chunk (index 2) throws, driving the catch path that reports
                                    // 605320.
                                    if (TTSSessionManager.isDebugEnabled()) {
                                        val context = TTSManager.instance.context
                                        val storage = CipStorage.getInstance(context, "ai_speech_sdk_fusetts")
                                        val openTestSituation = storage.getBoolean("test_online_synthesis_error", false)
                                        // 异常测试
                                        if (openTestSituation && requestIndex == 2) {
                                            throw IOException("主动抛出异常")
                                        }
                                    }
                                    // The copy is needed because the shared buffer is overwritten
                                    // by the next read.
                                    val cpGroupByte = bytes.copyOfRange(0, len)
                                    if (requestIndex == 0) {
                                        synHeadTime = (System.currentTimeMillis() - requestMillis).toInt()
                                    }
                                    (ttsConfig.dispatcher as VoiceDataSynthesisDispatcher?)?.onAudioData(ttsConfig, cpGroupByte, requestIndex)
                                } else {
                                    // Only affects the end log: after chunks 0 to 4, index 4 is
                                    // logged as -4.
                                    requestIndex *= -1
                                    TtsFuseLogger.logWithSession(ttsConfig, "HttpDataFetcher", "readData--end--requestIndex=$requestIndex，len=$len")
                                }
                                // A read of 0 loops again; -1 or a cancelled session ends the
                                // loop.
                                if (len < 0 || isTaskDestroyed(ttsConfig)) {
                                    break
                                }
                            }
                            // The dispatcher's onFinish then gets true only when the stream ended
                            // (len -1), and false when the loop stopped for cancellation.
                            val speakDuration = (System.currentTimeMillis() - requestMillis).toInt()
                            // Bytes per ms times ms: at 16000 Hz and 16 bits, 16000/1000*2 = 32
                            // bytes/ms, so 64000 bytes give 2000 ms; synRtf is elapsed time over
                            // that.
                            val audioDuration = byteSize / (ttsConfig.sampleRate / 1000 * (ttsConfig.bitWidth / 8))
                            TtsFuseLogger.logWithSession(
                                ttsConfig, "HttpDataFetcher",
                                "在线合成完成--从开始请求到读完数据的总耗时=" + speakDuration +
                                        ", contentLen=" + byteSize +
                                        ", 音频可播放时长=" + audioDuration +
                                        ", synRtf=" + ((speakDuration.toDouble()).div(audioDuration.toDouble())) +
                                        ", synHeadTime=" + synHeadTime
                            )
                            (ttsConfig.dispatcher as VoiceDataSynthesisDispatcher?)?.onFinish(ttsConfig, len == -1)
                            finishRequest(ttsConfig)
                        } catch (e: Throwable) {
                            // Any throwable, including the debug IOException, becomes 605320; the
                            // finally block still closes the stream and body and clears the
                            // session.
                            reportError(call, ttsConfig, 605320, e.localizedMessage ?: "", reqLog)
                        } finally {
                            try {
                                stream.close()
                            } catch (ignored: Throwable) {
                            }
                            body.close()
                            // Removal is harmless when the success path already did it.
                            finishRequest(ttsConfig)
                        }
                    }
                    return
                } else if (entry.value.startsWith("application/json")) {
                    // Stays -1 with a parse-error message when the body is not valid BaseResult
                    // JSON.
                    var code = -1
                    var msg = ""
                    try {
                        val s = body.string()
                        TtsFuseLogger.logWithSession(ttsConfig, "HttpDataFetcher", "$requestTag-请求失败body=$s")
                        // The server's code and msg become the error passed to the dispatcher.
                        val resultData = Gson().fromJson<BaseResult>(s, BaseResult::class.java)
                        code = resultData.code
                        msg = resultData.msg ?: ""
                    } catch (e: Exception) {
                        msg = "数据解析错误"
                    }

                    finishRequest(ttsConfig)
                    reportError(call, ttsConfig, code, msg, reqLog)
                } else {
                    try {
                        body.close()
                    } catch (ignored: Throwable) {
                    }
                    finishRequest(ttsConfig)
                    reportError(call, ttsConfig, 605323, "TTS请求结果content-type无法解析!", reqLog)
                    return
                }
                // Reached only after the JSON branch, since the other two branches return.
                hasContentType = true
            }
        }
        // A response with no Content-Type header at all is reported as 605323.
        if (!hasContentType) {
            finishRequest(ttsConfig)
            reportError(call, ttsConfig, 605323, "TTS请求结果没有content-type无法解析!", reqLog)
        }
    }

    /**
     * Called on every terminal path so neither a cancelled flag nor a stale timeout carries over
     * to the next request with the same session id.
     */
    fun finishRequest(config: ActualSynthesisConfig) {
        TtsFuseLogger.logWithSession(config, "HttpDataFetcher", "httpFinish $tasks")
        tasks.remove(config.sessionId)
        handler.removeMessages(taskWhat)
    }

    /**
     * True only when an entry exists and is cancelled; a missing entry, as after finishRequest,
     * gives false.
     */
    fun isTaskDestroyed(config: ActualSynthesisConfig): Boolean {
        if (tasks.containsKey(config.sessionId)) {
            val currentRequest = tasks[config.sessionId]
            if (currentRequest != null) {
                val r = currentRequest.cancelled
                if (r) {
                    TtsFuseLogger.logWithSession(config, "HttpDataFetcher", "isTaskDestroy ${currentRequest.cancelled} $tasks ")
                }

                return r
            }
        }
        return false
    }

    fun setDomain(domain: String) {
        this.domain = domain
    }

    fun setHttpTtsService(httpTtsService: TTSApiProvider) {
        this.httpTtsService = httpTtsService
    }

    fun setBlackList(blackList: ArrayList<String>) {
        this.blackList = blackList
    }

    /**
     * type is 1000 on success or the error code; the request time runs from the Request-Time
     * header to now, or 0 when there is no request.
     */
    private fun reportLog(call: Call<ResponseBody2>?, type: Int, reqLog: HashMap<String, String>) {
        val requestEnd = System.currentTimeMillis()
        var contentLength = -1
        var url = ""
        var requestMillis = -1L
        val requestHeaders = HashMap<String, String>()
        call?.request()?.let { req ->
            val requestBody = req.body()
            if (requestBody != null) {
                contentLength = requestBody.contentLength().toInt()
            }
            url = req.url()
            requestMillis = req.header("Request-Time").toLong()
            for (header in req.headers()) {
                requestHeaders[header.name] = header.value
            }
        }
        val requestTime = if (requestMillis == -1L) 0 else (requestEnd - requestMillis).toInt()
        // Logging failures are swallowed so reporting can never break synthesis.
        try {
            NetLogger.reportPv(type, requestTag, contentLength, requestTime, url, requestHeaders, HashMap<String, String?>(reqLog))
        } catch (ignored: Exception) {
        }

    }

    /**
     * Logs, reports the code, then notifies the dispatcher; callers do their own finishRequest.
     */
    private fun reportError(
            call: Call<ResponseBody2>?,
            ttsConfig: ActualSynthesisConfig,
            code: Int,
            msg: String,
            reqLog: HashMap<String, String>
    ) {
        TtsFuseLogger.logTrace("HttpDataFetcher", "" + code + " " + msg)
        reportLog(call, code, reqLog)
        (ttsConfig.dispatcher as VoiceDataSynthesisDispatcher?)?.onError(ttsConfig, code, msg)
    }

    /**
     * Produces one "key=value" line per entry in the map's iteration order.
     */
    private fun formatParams(s: HashMap<String, String>): String {
        var contentHeader = StringBuffer()
        s.keys.forEach { it ->
            contentHeader.append("$it=${s[it]}\n")
        }
        return contentHeader.toString()
    }

    /**
     * Holds the call so it can be cancelled, the config for the timeout handler, and the flag read
     * by isTaskDestroyed.
     */
    private class SynthesisRequest internal constructor() {
        var cancelled = false
        var call: Call<ResponseBody2>? = null
        var ttsConfig: ActualSynthesisConfig? = null

        fun resetCancelled() {
            this.cancelled = false
        }
    }
}
