/*
 * Serves as the single shared entry point for text-to-speech: initialization, start, pause,
 * resume, stop and release, plus model-info queries that forward to DDResourceManager.
 * initTTSManager has to run first; it stores the application context, installs the init callback
 * and initializes DataManager, and the other calls check both through checkInitStatus. start
 * builds an ActualSynthesisConfig and runs a chain of checks that stops at the first failure. Only
 * on success does it hand the config to TaskManager and record it as DataManager.currentConfig,
 * which pause, resume and stop then act on, reporting through CommonCallback. The lifecycle
 * methods other than release are synchronized on the instance.
 */
package com.meituan.ai.speech.fusetts

import android.content.Context
import android.text.TextUtils
import androidx.annotation.Keep
import com.meituan.ai.speech.fusetts.callback.CommonCallback
import com.meituan.ai.speech.fusetts.callback.ModelInfoCallback
import com.meituan.ai.speech.fusetts.callback.ModelLoadCallback
import com.meituan.ai.speech.fusetts.callback.TTSCallback
import com.meituan.ai.speech.fusetts.config.ITTSEnvironment
import com.meituan.ai.speech.fusetts.config.TTSSessionManager
import com.meituan.ai.speech.fusetts.config.TTSSynthesisConfig
import com.meituan.ai.speech.fusetts.data.DataManager
import com.meituan.ai.speech.fusetts.embed.dddresource.DDResourceManager
import com.meituan.ai.speech.fusetts.error.ErrorInfo
import com.meituan.ai.speech.fusetts.log.NetLogger
import com.meituan.ai.speech.fusetts.log.TtsFuseLogger
import com.meituan.ai.speech.fusetts.synthesis.ActualSynthesisConfig
import com.meituan.ai.speech.fusetts.synthesis.helper.ActualSynConfigFactory
import com.meituan.ai.speech.fusetts.synthesis.helper.ConfigHelper
import com.meituan.ai.speech.fusetts.taskmanager.TaskManager
import com.meituan.android.common.horn.Horn
import com.meituan.android.common.horn.HornCallback
import org.json.JSONObject
import java.util.concurrent.Executors

/**
 * TTS管理类，包含TTS的主要功能：初始化、开始、暂停、继续、停止、释放
 */
@Keep
class TTSManager private constructor() {
    private val TAG = "TTSManager"

    /**
     * Stays null until initTTSManager runs; checkInitStatus and hadCallInit treat a non-null value
     * as proof that init was called.
     */
    private var mContext: Context? = null

    /**
     * Reading this before initTTSManager throws NullPointerException because of the !! on the
     * backing field.
     */
    val context: Context
        get() = mContext!!

    val dataManager = DataManager()
    /**
     * The task manager shares this DataManager instance, so the readiness and current-config state
     * it sees matches what this class checks.
     */
    private val mTTSTaskManager = TaskManager(dataManager)


    /**
     * Overwritten on every start call, even when the later checks reject that start.
     */
    private var mCurrentSessionId: String = ""
    private var mCurrentTaskMode: Int = -1

    //执行初始化任务的线程池
    private val performInitThreadPool = Executors.newSingleThreadExecutor()

    /**
     * Returns 605001 when init was never called and 605002 when the context exists but DataManager
     * reports the cache for this config as not ready. Null means both checks passed. The from text
     * prefixes the message with the calling operation.
     */
    private fun checkInitStatus(
        ttsActualSynConfig: ActualSynthesisConfig?,
        from: String
    ): ErrorInfo? {
        if (mContext == null) {
            return ErrorInfo(605001, "$from TTS未调用初始化")
        }
        if (!dataManager.isCacheReady(ttsActualSynConfig)) {
            return ErrorInfo(605002, "$from TTS未初始化成功")
        }
        return null
    }

    /**
     * The match is exact, so only the lowercase strings pass and "PCM" fails.
     */
    private fun checkOutputAudioFormat(audioFormat: String): Boolean {
        return audioFormat == "pcm" || audioFormat == "mp3"
    }

    /**
     * Every failure uses code 605106 and differs only in its message. Checks run in the order
     * sample rate, format, volume, speed, so a config with volume 120 and format wav reports the
     * format error.
     */
    private fun checkPlayParam(ttsActualSynConfig: ActualSynthesisConfig): ErrorInfo? {
        if (!checkSampleRate(ttsActualSynConfig.playSampleRate)) {
            return ErrorInfo(605106, "采样率不正确")
        }
        if (!checkOutputAudioFormat(ttsActualSynConfig.audioFormat)) {
            return ErrorInfo(605106, "语音格式不正确")
        }
        val volume = ttsActualSynConfig.volume
        // Bounds are inclusive: 0 and 100 pass, 101 and -1 fail.
        if (volume < 0 || 100 < volume) {
            return ErrorInfo(605106, "音量不正确，取值范围应在0-100")
        }
        val speed = ttsActualSynConfig.speed
        if (speed < 0 || 100 < speed) {
            return ErrorInfo(605106, "语速不正确，取值范围应在0-100")
        }
        return null
    }

    private fun checkStartAuthParams(ttsActualSynConfig: ActualSynthesisConfig): ErrorInfo? {
        // Both appKey and traceId have to be non-empty; TextUtils.isEmpty also treats null as
        // empty.
        if (!TextUtils.isEmpty(ttsActualSynConfig.appKey) && !TextUtils.isEmpty(ttsActualSynConfig.traceId)) {
            return null
        }
        return ErrorInfo(605101, "鉴权参数为空")
    }

    private fun checkStartRepeatCall(ttsActualSynConfig: ActualSynthesisConfig): ErrorInfo? {
        // Rejects a new start while TaskManager still reports an active session, returning 605201.
        if (mTTSTaskManager.isSessionActive) {
            return ErrorInfo(605201, "重复调用开始TTS")
        }
        return null
    }

    private fun checkTtsConfig(
        text: String,
        ttsSynthesisConfig: TTSSynthesisConfig,
        ttsActualSynConfig: ActualSynthesisConfig
    ): ErrorInfo? {
        if (!ttsSynthesisConfig.isInit()) {
            return ErrorInfo(605101, "参数未初始化")
        }
        if (TextUtils.isEmpty(text)) {
            return ErrorInfo(605103, "合成文本为空")
        }
        val checkTtsSynthesisConfig = checkTtsSynthesisConfig(ttsActualSynConfig)
        if (checkTtsSynthesisConfig != null) {
            return checkTtsSynthesisConfig
        }
        // These adjustments run only after every check above has passed, so they only touch
        // configs that are about to be started.
        updateAudioFormatAndSampleRate(ttsActualSynConfig)
        updateSaveSynthesisCache(ttsActualSynConfig)
        return null
    }

    /**
     * 检查合成配置项
     */
    private fun checkTtsSynthesisConfig(ttsActualSynConfig: ActualSynthesisConfig): ErrorInfo? {
        // The text is checked first and the speaker only when the text code is 0, so a config
        // failing both reports the text error. ConfigHelper codes map as -14 invalid speaker, -13
        // empty speaker, -2 text too long and -1 empty text; any other code returns null.
        var code = ConfigHelper.checkSynText(ttsActualSynConfig.text)
        if (code == 0) {
            code = ConfigHelper.checkVoiceName(ttsActualSynConfig.speaker)
        }
        if (code == -14) {
            return ErrorInfo(605105, "发音人不合法，请使用正确的发音人")
        }

        if (code == -13) {
            return ErrorInfo(605105, "发音人不能为空")
        }

        if (code == -2) {
            return ErrorInfo(605104, "合成文本过长，不得超过600字节")
        }

        if (code == -1) {
            return ErrorInfo(605103, "合成文本为空")
        }
        return null
    }

    private fun hornInit(context: Context) {
        // In debug mode, debugging is switched on for the AiSpeechSdkConfig key before the
        // callback is registered under that same key.
        if (TTSSessionManager.isDebug()) {
            Horn.debug(context, "AiSpeechSdkConfig", true)
        }
        Horn.register("AiSpeechSdkConfig", object : HornCallback {
            override fun onChanged(isExist: Boolean, result: String?) {
                TtsFuseLogger.logMissingSession(TAG, "hornInit: result=$result")
                // The callback logs the raw result and parses it as JSON, and any parse exception
                // is caught and ignored.
                try {
                    var jsonObject = JSONObject(result)
                } catch (jsonException: Exception) {
                }
            }
        })
    }

    private fun updateAudioFormatAndSampleRate(ttsActualSynConfig: ActualSynthesisConfig) {
    }

    private fun updateSaveSynthesisCache(ttsActualSynConfig: ActualSynthesisConfig) {
        // Turns caching off when the volume is 0 and the format is not pcm. For example, volume 0
        // with mp3 sets cacheEnabled to false, while volume 0 with pcm leaves it unchanged.
        if (ttsActualSynConfig.volume == 0 && ttsActualSynConfig.audioFormat != "pcm") {
            ttsActualSynConfig.cacheEnabled = false
            return
        }
    }

    /**
     * 获取本地发音人版本号
     * @param voiceName
     * @param infoCallback
     */
    fun getLocalModelInfo(voiceName: String, infoCallback: ModelInfoCallback) {
        DDResourceManager.getLocalModelInfo(voiceName, infoCallback)
    }

    /**
     * 获取远端发音人版本号
     * @param voiceName
     * @param infoCallback
     */
    fun getRemoteModelInfo(voiceName: String, infoCallback: ModelInfoCallback) {
        DDResourceManager.getVoiceVersion(voiceName, infoCallback)
    }

    /**
     * 是否调用了init
     *
     * @return boolean
     */
    fun hadCallInit(): Boolean {
        return mContext != null
    }


    /**
     * 初始化TTSManager
     * @param ttsEnvironment
     * @param initCallback
     */
    @Synchronized
    fun initTTSManager(context: Context, ttsEnvironment: ITTSEnvironment, initCallback: TTSCallback?) {
        TtsFuseLogger.logMissingSession(TAG, "initTTSManager~~~~")
        // Only the application context is kept, so the singleton does not hold on to whatever
        // context the caller passed.
        this.mContext = context.applicationContext
        // 设置初始化callback
        CommonCallback.setInitCallback(initCallback)
        // The init callback is installed first so that this start event reaches it.
        CommonCallback.onInitStart()
        TTSSessionManager.init(context.applicationContext, ttsEnvironment)
        hornInit(context)
        // The non-null getter is used here, which is safe because mContext was assigned just
        // above.
        dataManager.init(this.context, ttsEnvironment.ttsInitConfig())
        // NetLogger setup runs on the single-thread executor, so initTTSManager returns before
        // that setup has finished.
        performInitThreadPool.execute(object : Runnable {
            override fun run() {
                NetLogger.init(mContext!!)
            }
        })
    }

    /**
     * 返回是否初始化完成
     */
    fun isTTSInitComplete(): Boolean {
        // Readiness comes from DataManager's engine state rather than mContext, so this can be
        // false even after init was called.
        return dataManager.isEngineReady()
    }

    /**
     * 加载远端发音人模型
     * @param voiceName
     * @param infoCallback
     */
    fun loadRemoteModel(voiceName: String, infoCallback: ModelLoadCallback) {
        DDResourceManager.getNetModelInfo(voiceName, infoCallback)
    }

    /**
     * 暂停当前任务
     */
    @Synchronized
    fun pause() {
        // Acts on the last successfully started config. When there is none, TaskManager still
        // receives null and no pause callback fires.
        val currentConfig = dataManager.currentConfig
        TtsFuseLogger.logWithSessionOrNone(currentConfig, TAG, "pausePlay")
        var checkInitStatus = checkInitStatus(currentConfig, "tts pause");
        if (checkInitStatus == null) {
            mTTSTaskManager.pausePlay(currentConfig);
            // 通知用户合成暂停
            if (currentConfig != null) {
                CommonCallback.onTTSPause(currentConfig);
            }
        } else {
            val errCode = checkInitStatus.code
            val errorMessage = checkInitStatus.message
            CommonCallback.onTTSFailed(currentConfig, errCode, errorMessage);
        }
    }

    /**
     * Clears the event callback, then stops the current task and clears TaskManager data. This
     * method is not synchronized itself, but the stop it calls is.
     */
    fun release(){
        CommonCallback.setEventCallback(null)
        stop();
        mTTSTaskManager.clearData()
    }

    /**
     * 继续播放和合成
     */
    @Synchronized
    fun resume() {
        val currentConfig = dataManager.currentConfig
        TtsFuseLogger.logWithSessionOrNone(currentConfig, TAG, "resumePlay");
        var checkInitStatus = checkInitStatus(currentConfig, "tts resume");
        if (checkInitStatus == null) {
            // Unlike pause, the callback here fires before the task manager acts.
            if (currentConfig != null) {
                CommonCallback.onTTSResume(currentConfig);
            }
            mTTSTaskManager.resumePlay(currentConfig);
        } else {
            val errCode = checkInitStatus.code
            val errorMessage = checkInitStatus.message
            CommonCallback.onTTSFailed(currentConfig, errCode, errorMessage);
        }
    }

    /**
     * 上层调用者启动语音合成操作，入参：文本，合成配置
     */
    @Synchronized
    fun start(text: String, ttsSynthesisConfig: TTSSynthesisConfig, ttsCallback: TTSCallback?) {
        TtsFuseLogger.logMissingSession(TAG, "startTTS")
        // The event callback is replaced at the top of every start call, even one that is later
        // rejected.
        CommonCallback.setEventCallback(ttsCallback)
        // 根据任务类型获取sessionId
        mCurrentTaskMode = ttsSynthesisConfig.taskType

        mCurrentSessionId = TTSSessionManager.createSessionId(mCurrentTaskMode)

        // 生成本次合成的实际配置
        val actualConfig = ActualSynConfigFactory.createActualSynConfig(
            mCurrentSessionId,
            text,
            ttsSynthesisConfig
        )

        // The start event fires before any validation, so a rejected start produces a start event
        // followed by a failure event.
        CommonCallback.onTTSStart(actualConfig)

        // Each check runs only while no earlier check has failed, so only the first error is
        // reported.
        var ttsError: ErrorInfo? = checkInitStatus(actualConfig, "tts start")
        if (ttsError == null) {
            ttsError = checkStartRepeatCall(actualConfig)
        }

        if (ttsError == null) {
            ttsError = checkStartAuthParams(actualConfig)
        }

        if (ttsError == null) {
            ttsError = checkTtsConfig(text, ttsSynthesisConfig, actualConfig)
        }

        if (ttsError == null) {
            ttsError = checkPlayParam(actualConfig)
        }

        // This final check replaces any earlier error with 605001 whenever the context is null.
        if (!hadCallInit()) {
            ttsError = ErrorInfo(605001, "TTS未初始化，context is null")
        }

        if (ttsError != null) {
            var errCode = ttsError.code
            var errMsg = ttsError.message
            CommonCallback.onTTSFailed(actualConfig, errCode, errMsg)
            return
        }
        // currentConfig changes only on success, so after a failed start, pause, resume and stop
        // still target the previous config.
        mTTSTaskManager.startTTS(actualConfig)
        dataManager.currentConfig = actualConfig
    }

    /**
     * 停止语音合成
     */
    @Synchronized
    fun stop() {
        val currentConfig: ActualSynthesisConfig? = dataManager.currentConfig
        TtsFuseLogger.logWithSessionOrNone(currentConfig, TAG, "stopTTS")

        // The stop event fires before the init check. An interrupted config returns right after
        // it, without calling TaskManager or sending the stopped event.
        if (currentConfig != null) {
            currentConfig.isSynthesizing = true
            CommonCallback.onTTSStop(currentConfig)

            if (currentConfig.isInterrupted) {
                return
            }
        }

        // With no current config this still runs, and the result then depends on what
        // DataManager.isCacheReady returns for null.
        val checkInitStatus = checkInitStatus(currentConfig, "tts stop");
        if (checkInitStatus == null) {
            mTTSTaskManager.realStopTTS(currentConfig)
            if (currentConfig != null) {
                CommonCallback.onTTSStopped(currentConfig)
            }
        } else {
            val errCode = checkInitStatus.code
            val errorMessage = checkInitStatus.message
            CommonCallback.onTTSFailed(currentConfig, errCode, errorMessage)
        }
    }

    private fun checkSampleRate(sampleRate: Int): Boolean {
        // Only these five rates pass; 44100, for example, is rejected with 605106.
        return sampleRate == 8000 || sampleRate == 16000 || sampleRate == 24000 || sampleRate == 32000 || sampleRate == 48000
    }

    companion object {
        /**
         * Kotlin's default lazy mode is synchronized, so concurrent first accesses still create a
         * single instance, and the private constructor leaves this as the only way to obtain one.
         */
        val instance: TTSManager by lazy { TTSManager() }
    }
}
