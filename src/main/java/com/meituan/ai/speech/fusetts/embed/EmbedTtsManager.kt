/*
 * Runs an on-device speech engine from start-up to synthesis. init stores the context and config
 * and queues the config, then calls loadEmbedSo. loadEmbedSo loads the native library through
 * EmbedSoManager, with a limit on attempts. It builds a version head from the engine version and
 * passes it to loadInitResource. loadInitResource takes queued configs one at a time, fetches
 * their resources through DDResourceManager, and starts the native engine from the front-end and
 * back-end files. Synthesis can start only after three flags are true: library loaded, resources
 * loaded and engine initialized. init must run first, because context is lateinit and loadEmbedSo
 * reads it.
 */
package com.meituan.ai.speech.fusetts.embed

import android.content.Context
import android.text.TextUtils
import com.meituan.ai.speech.fusetts.config.TTSEmbedInitConfig
import com.meituan.ai.speech.fusetts.config.TTSSessionManager
import com.meituan.ai.speech.fusetts.data.DataListener
import com.meituan.ai.speech.fusetts.embed.dddresource.DDResourceManager
import com.meituan.ai.speech.fusetts.embed.dddresource.LoadDDDResourceCallback
import com.meituan.ai.speech.fusetts.embed.dddresource.LoadInitResourceCallback
import com.meituan.ai.speech.fusetts.embed.engine.EmbedTTS
import com.meituan.ai.speech.fusetts.log.TtsFuseLogger
import com.meituan.ai.speech.fusetts.synthesis.ActualSynthesisConfig
import com.meituan.ai.speech.fusetts.synthesis.synthesizer.EmbedSynthesizer
import com.meituan.ai.speech.fusetts.utils.FileCacheUtils
import com.meituan.met.mercury.load.core.DDResource
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref

class EmbedTtsManager {
    private var initConfig: TTSEmbedInitConfig? = null
    private lateinit var context: Context
    /**
     * Set only when the last queued init config finishes loading its resources.
     */
    private var engineResourceLoaded: Boolean = false
    /**
     * True only when embedTts.init returned 0.
     */
    private var engineInitialized: Boolean = false
    /**
     * Set in the library-load success callback, even when the engine version is later rejected.
     */
    private var engineSoLoaded: Boolean = false
    /**
     * Blocks a second library load while one is pending, so a concurrent loadEmbedSo gets an error
     * instead of a duplicate load.
     */
    private var engineInitializing: Boolean = false
    internal val embedTts = EmbedTTS()
    private var synthesizing: Boolean = false

    var voiceName: String = ""
        internal set
    var language: String = ""
        internal set

    /**
     * 若加载失败，会重试该次数
     */
    private var trySoDownLoadCount: Int = 0
    /**
     * Replaced by initConfig.embedSoTryCount in init, so the starting value holds only until init
     * runs.
     */
    private var trySoDownLoadMaxCount: Int = 10

    /**
     * The first two version parts joined by an underscore: "3.2.1" becomes "3_2". It stays empty
     * until a version with more than two parts is read.
     */
    private var engineVersionHead: String = ""

    /**
     * init appends to this queue and loadInitResource takes from the front, so configs are
     * processed oldest first.
     */
    private val initConfigQueue = ArrayList<TTSEmbedInitConfig>()

    fun init(context: Context, initConfig: TTSEmbedInitConfig, callback: DataListener) {
        this.initConfig = initConfig
        this.context = context
        trySoDownLoadMaxCount = initConfig.embedSoTryCount
        TtsFuseLogger.log(
            "EmbedTtsManager",
            "离线engine开始初始化 initVoiceName=${initConfig.ttsEmbedInitVoiceName}"
        )
        //初始化 fengli loader
        DDResourceManager.initLoader()
        initConfigQueue.add(initConfig)
        // The config is queued before loading, because loadInitResource reads its work from the
        // queue, not from the argument.
        loadEmbedSo(callback, initConfig)
    }

    fun canSynthesize(): Boolean {
        // All three flags must be true. Each missing one is traced on its own so logs show which
        // stage is not done.
        return if (engineSoLoaded && engineInitialized && engineResourceLoaded) {
            true
        } else {
            if(!engineSoLoaded) {
                TtsFuseLogger.logTrace("EmbedTtsManager", "isEngineCanSynthesis isEngineInitSoLoadSuccess = false")
            }
            if(!engineResourceLoaded) {
                TtsFuseLogger.logTrace("EmbedTtsManager", "isEngineCanSynthesis isEngineInitResourceLoadSuccess = false")
            }
            if(!engineInitialized) {
                TtsFuseLogger.logTrace("EmbedTtsManager", "isEngineCanSynthesis isEngineInit = false")
            }
            false
        }
    }

    fun isResourceLoaded(): Boolean {
        return engineResourceLoaded
    }

    /**
     * Returns true once the library is loaded. Otherwise returns true only while attempts remain:
     * with a max of 10 and 10 attempts used, it returns false.
     */
    fun canRetrySoLoad(): Boolean {
        var canRetry = engineSoLoaded
        if (engineSoLoaded.not()) {
            TtsFuseLogger.logTrace(
                "EmbedTtsManager",
                "isEngineInitSoLoadSuccess so 未加载成功 trySoDownLoadCount=$trySoDownLoadCount trySoDownLoadMaxCount=$trySoDownLoadMaxCount"
            )
            canRetry = trySoDownLoadCount < trySoDownLoadMaxCount
        }
        return canRetry
    }

    /**
     * 只加载发生变化的音色或语言资源
     */
    fun loadEmbedResource(
        newVoiceName: String?,
        newLanguage: String?,
        listener: LoadDDDResourceCallback?
    ) {
        val resourceList = mutableListOf<DDResource>()

        var voiceTag: String? = null
        var languageTag: String? = null

        // Counts how many of voice and language changed (0, 1 or 2) and is passed to
        // EmbedLoadCallback along with the tags.
        val changeCount = AtomicInteger()

        // A null newVoiceName also differs from the current non-null voiceName, so it counts as a
        // change with a null tag.
        if (voiceName != newVoiceName) {
            voiceTag = newVoiceName
            changeCount.incrementAndGet()
        }
        // Languages are compared by resource name, so two languages that map to the same resource
        // trigger no reload.
        if (newLanguage != null &&
            DDResourceManager.getLanguageResourceName(language) !=
            DDResourceManager.getLanguageResourceName(newLanguage)
        ) {
            languageTag = newLanguage
            changeCount.incrementAndGet()
        }

        // When nothing changed, the listener gets a failure and no resource load starts.
        if (languageTag == null && voiceTag == null) {
            listener?.onLoadFail(605353, "参数错误")
            TtsFuseLogger.log("EmbedTtsManager", "loadEmbedResource voice and language not change")
            return
        }
        TtsFuseLogger.log("EmbedTtsManager", "loadEmbedResource voice and language changed")
        // The tags, the empty result list and the counter are wrapped in Ref.ObjectRef and handed
        // to EmbedLoadCallback with this manager.
        DDResourceManager.loadLocalResource(
            voiceTag,
            languageTag,
            EmbedLoadCallback(this, Ref.ObjectRef<String?>().apply { element = voiceTag },
                Ref.ObjectRef<String?>().apply { element = languageTag },
                Ref.ObjectRef<MutableList<DDResource>>().apply { element = resourceList }, listener,
                Ref.ObjectRef<AtomicInteger>().apply { element = changeCount })
        )
    }

    fun loadEmbedSo(
        listener: DataListener, config: TTSEmbedInitConfig
    ) {
        TtsFuseLogger.log(
            "EmbedTtsManager",
            "loadEmbedSo isEngineInitializing=$engineInitializing isEngineInitSoLoadSuccess=$engineSoLoaded engineVersionHead=$engineVersionHead trySoDownLoadCount=$trySoDownLoadCount trySoDownLoadMaxCount=$trySoDownLoadMaxCount"
        )
        //仅可加载（trySoDownLoadMaxCount）次数
        if (trySoDownLoadCount >= trySoDownLoadMaxCount) {
            listener.onError(605351, "加载so失败")
            return
        }
        if (engineInitializing) {
            TtsFuseLogger.log("EmbedTtsManager", "loadEmbedSo is loading return")
            listener.onError(605201, "正在合成，请稍后重试")
            return
        }

        // Set before the asynchronous load so that each callback path below can clear it.
        engineInitializing = true

        // Forwards results to the caller and also traces init failures.
        val innerListener =
            object : DataListener {
                override fun onComplete() {
                    listener.onComplete()
                }

                override fun onError(code: Int, message: String) {
                    listener.onError(code, message)
                    TtsFuseLogger.logTrace(
                        "EmbedTtsManager",
                        "onInitFailed code=${code} $message"
                    )
                }
            }

        // If the library is loaded and the version head is known, only the resources are loaded
        // and no attempt is counted. A loaded library with an empty head goes down the else path
        // and loads again.
        if (engineSoLoaded && engineVersionHead.isNotEmpty()) {
            engineInitializing = false
            TtsFuseLogger.log("EmbedTtsManager", "loadEmbedSo load success,start load resource")
            loadInitResource(engineVersionHead, innerListener)
        } else {
            // Counted before the load starts, so a load that fails still uses up an attempt.
            trySoDownLoadCount++
            EmbedSoManager.loadLibrary(
                context,
                config.isLoadLibraryByDynLoader,
                object : LoadCallback {
                    override fun onFail(error: String?) {
                        TtsFuseLogger.log("EmbedTtsManager", "load so failure, $error")
                        engineInitializing = false
                        innerListener.onError(1, error.toString())
                    }

                    override fun onSuccess() {
                        engineInitializing = false
                        engineSoLoaded = true
                        // The version is read only after the library load succeeds, since it comes
                        // from the native engine.
                        val engineVersion = embedTts.engineVersion
                        if (TextUtils.isEmpty(engineVersion)) {
                            TtsFuseLogger.log(
                                "EmbedTtsManager",
                                "load so success,but engineVersion 版本号为空"
                            )
                            innerListener.onError(0, "engineVersion=$engineVersion 版本号为空")
                        } else {
                            val split = engineVersion.split(".")
                            // At least three dot-separated parts are needed. For example, "1.2" is
                            // rejected while "1.2.0" gives the head "1_2".
                            if (split.size > 2) {
                                TtsFuseLogger.log(
                                    "EmbedTtsManager",
                                    "load so success,engineVersion=$engineVersion"
                                )
                                // A valid version resets the attempt count, so later reloads get
                                // the full limit again.
                                trySoDownLoadCount = 0
                                TTSSessionManager.setUserId(engineVersion)
                                engineVersionHead = "${split[0]}_${split[1]}"
                                loadInitResource(engineVersionHead, innerListener)
                            } else {
                                TtsFuseLogger.log(
                                    "EmbedTtsManager",
                                    "load so success,engineVersion=$engineVersion 版本号不符合规则"
                                )
                                innerListener.onError(
                                    0,
                                    "engineVersion=$engineVersion 版本号不符合规则"
                                )
                            }
                        }
                    }
                }
            )
        }
    }

    /**
     * Does nothing if init was never called or no listener is given.
     */
    fun retryLoadSo(listener: DataListener?) {
        initConfig?.run {
            if (listener != null) {
                loadEmbedSo(listener, this)
            }
        }
    }

    /**
     * 加载初始化资源，逻辑分几种情况
     * 1、正常下发资源，立刻加载不阻塞 资源加载成功回调继续加载，全部加载完成再回调成功
     * 2、正常下发资源，立刻加载 资源加载成功回调继续加载，资源加载成功后查看引擎是否初始化，若没就去初始化，全部加载完成后再回调加载成功
     */
    @Synchronized
    fun loadInitResource(versionHead: String, listener: DataListener?) {
        TtsFuseLogger.log(
            "EmbedTtsManager",
            "loadInitResource isEngineInitResourceLoadSuccess = $engineResourceLoaded engineVersionHead=$versionHead"
        )
        // Runs when every queued config has already been taken, for example when the callback
        // chain below has drained the queue.
        if (initConfigQueue.size == 0) {
            listener?.onError(-1, "没有新的可重试的资源")
            return
        }
        val config = initConfigQueue.removeAt(0)
        if (versionHead.isNotEmpty()) {
            DDResourceManager.loadInitResource(
                versionHead,
                config.ttsEmbedInitVoiceName,
                config.ttsEmbedLoadVoiceNameList,
                config.ttsEmbedDefaultLanguage,
                config.ttsEmbedLoadLanguageList,
                object : LoadInitResourceCallback {
                    // Only the last queued config reports to the listener. While more configs
                    // wait, this calls itself for the next one with the same listener and returns.
                    override fun onInitResourceLoadSuccess(
                        commonResource: DDResource,
                        voiceResource: DDResource
                    ) {
                        //加载成功 如果没初始化引擎再去初始化
                        if (initConfigQueue.size == 0) {
                            engineResourceLoaded = true
                        } else {
                            loadInitResource(versionHead, listener)
                            return
                        }

                        // When the engine is already running, the config's voice and language are
                        // passed to loadEmbedResource, which loads only what differs from the
                        // current voiceName and language. No listener is given for that load.
                        if (engineInitialized) {
                            TtsFuseLogger.log(
                                "EmbedTtsManager",
                                "onInitResourceLoadSuccess EngineInitSuccess "
                            )
                            loadEmbedResource(
                                config.ttsEmbedInitVoiceName,
                                config.ttsEmbedDefaultLanguage,
                                null
                            )
                            listener?.onComplete()
                            return
                        }
                        // voiceName and language are recorded before the engine init, so they are
                        // set even if that init fails.
                        voiceName = config.ttsEmbedInitVoiceName
                        language = config.ttsEmbedDefaultLanguage
                        TtsFuseLogger.log(
                            "EmbedTtsManager",
                            "onInitResourceLoadSuccess  need EngineInit $voiceName $language $commonResource $voiceResource"
                        )
                        val frontResourcePath = commonResource.localPath
                        val backResourcePath = voiceResource.localPath

                        // The engine flag is checked again under the lock, so two success
                        // callbacks cannot both start the engine. The return leaves
                        // onInitResourceLoadSuccess.
                        synchronized(this@EmbedTtsManager) {
                            if (engineInitialized) {
                                listener?.onComplete()
                                return
                            }
                            TtsFuseLogger.log(
                                "EmbedTtsManager",
                                "initNativeEmbedEngine start load file "
                            )
                            val frontEndBuffer = FileCacheUtils.readFileBytes(frontResourcePath)
                            val backEndBuffer = FileCacheUtils.readFileBytes(backResourcePath)
                            if (frontEndBuffer != null && backEndBuffer != null) {
                                TtsFuseLogger.log(
                                    "EmbedTtsManager",
                                    "initNativeEmbedEngine load file end start init engine"
                                )
                                // A result of 0 means success. Any other result is passed to the
                                // listener as the error code.
                                val result = embedTts.init(frontEndBuffer, backEndBuffer)
                                engineInitialized = result == 0
                                if (engineInitialized) {
                                    listener?.onComplete()
                                } else {
                                    listener?.onError(result, "初始化 engine 失败")
                                }
                            } else {
                                listener?.onError(-100, "初始化 engine 失败：frontend backend 资源不存在")
                            }
                        }
                    }

                    // The caller hears about only this failure. The next queued config then loads
                    // with a null listener, so its outcome is not reported.
                    override fun onInitResourceLoadFail(errorCode: Int, errorMsg: String) {
                        listener?.onError(errorCode, errorMsg)
                        loadInitResource(versionHead, null)
                    }
                }
            )
        } else {
            // An empty head fails every queued config in turn, because each recursive call removes
            // one config until the queue is empty.
            listener?.onError(-1, "参数错误")
            loadInitResource(versionHead, null)
        }
    }

    /**
     * The listener is detached first, so no engine callback reaches the synthesizer during or
     * after the stop.
     */
    fun release() {
        embedTts.setEmbedEngineListener(null)
        stopEngineSynthesis(null)
    }

    fun startEngineSynthesis(
        ttsActualSynConfig: ActualSynthesisConfig,
        embedSynthesizer: EmbedSynthesizer
    ): Boolean {
        TtsFuseLogger.logWithSession(
            ttsActualSynConfig,
            "EmbedTtsManager",
            "startEngineSynthesis  " + "${ttsActualSynConfig.speaker} ${ttsActualSynConfig.text}"
        )

        // Returns false without changing any state when the engine is not ready.
        if (canSynthesize().not()) {
            return false
        }
        // Set before the calls that may throw, so that the catch block can reset it.
        synthesizing = true
        return try {
            // The synthesizer is attached before the parameters are set and synthesis starts, so
            // it receives the engine callbacks for this request.
            embedTts.setEmbedEngineListener(embedSynthesizer)
            embedTts.setEngineParams(ttsActualSynConfig.speed.toDouble(), ttsActualSynConfig.volume.toDouble(), 0.0)
            embedTts.startSynthesisVoice(ttsActualSynConfig)
            true
        } catch (e: Exception) {
            synthesizing = false
            false
        }
    }

    fun stopEngineSynthesis(actualConfig: ActualSynthesisConfig?) {
        // The native stop runs only when the library is loaded or still retryable, the engine is
        // initialized and a synthesis is marked as running. The flag below is cleared in every
        // case.
        if (canRetrySoLoad() && engineInitialized && synthesizing) {
            embedTts.setEmbedEngineListener(null)
            embedTts.stopEngineSynthesis(actualConfig)
        }
        synthesizing = false
    }
}
