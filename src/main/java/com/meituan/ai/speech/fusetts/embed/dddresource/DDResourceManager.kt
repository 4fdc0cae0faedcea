/*
 * Builds resource package names from the shared baseResourceVersion and drives the loader to fetch
 * or query them. It also records the version of each loaded voice or language in
 * voiceNameVersions. initLoader, which loadInitResource calls, must run before the other load and
 * query methods, because every loader call uses ?. and silently does nothing, without invoking its
 * callback, while loader is null. loadInitResource also sets baseResourceVersion, and every name
 * builder reads it, so names built before that call get an empty suffix. The listener classes
 * deliver results to caller callbacks and call addVoiceNameVersion, which, like the other map
 * accessors, is synchronized on this object.
 */
package com.meituan.ai.speech.fusetts.embed.dddresource

import android.text.TextUtils
import com.meituan.ai.speech.fusetts.callback.CommonCallback
import com.meituan.ai.speech.fusetts.callback.ModelInfoCallback
import com.meituan.ai.speech.fusetts.callback.ModelLoadCallback
import com.meituan.ai.speech.fusetts.config.TTSSessionManager
import com.meituan.ai.speech.fusetts.config.TTSSynthesisConfig
import com.meituan.ai.speech.fusetts.embed.EmbedLoadCallback
import com.meituan.ai.speech.fusetts.log.TtsFuseLogger
import com.meituan.met.mercury.load.core.DDLoadStrategy
import com.meituan.met.mercury.load.core.DDResource
import com.meituan.met.mercury.load.core.DDLoader
import com.meituan.met.mercury.load.core.DDLoaderManager
import com.meituan.met.mercury.load.core.ResourceListCallback
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

/**
 * TTS 资源管理类
 */
object DDResourceManager {
    /**
     * Stays null until initLoader runs; after that it is created only once per process.
     */
    @JvmField
    var loader: DDLoader? = null

    //k:音色名 v: 版本号
    @JvmField
    val voiceNameVersions: HashMap<String, String> = HashMap()

    /**
     * Suffix of every package name; it stays empty until loadInitResource sets it, and
     * BatchLoadListener strips it back off names.
     */
    @JvmField
    var baseResourceVersion:String = ""

    /**
     * 获取语言资源包名
     */
    @JvmStatic
    fun getLanguageResourceName(languageName: String):String {
        // An empty name or the default language maps to the plain common pack. With base "v2", ""
        // gives "speech_tts_common_v2" and "EN" gives "speech_tts_common_en_v2".
        val resourceName = if(TextUtils.isEmpty(languageName)
            || languageName == TTSSynthesisConfig.defaultLanguage) {
            "speech_tts_common_${DDResourceManager.baseResourceVersion}"
        } else {
            // Locale.ROOT keeps the lowercasing the same whatever the device locale is.
            val lanName = languageName.lowercase(Locale.ROOT)
            "speech_tts_common_${lanName}_${DDResourceManager.baseResourceVersion}"
        }
        return resourceName
    }

    /**
     * 获取音色资源包名
     */
    @JvmStatic
    fun getVoiceResourceName(voiceName: String):String {
        // With base "v2", voice "abc" gives "speech_tts_abc_v2".
        return "speech_tts_${voiceName}_${DDResourceManager.baseResourceVersion}"
    }

    /**
     * 获取音色资源包版本号
     */
    @JvmStatic
    fun getVoiceVersion(
        voiceName: String,
        infoCallback: ModelInfoCallback,
    ) {
        // This only queries resource metadata, and only the first entry's version is used. A
        // loader failure, an empty or null list, and an exception while reading the version all
        // end in onLoadFail with 605353.
        val resourceName = getVoiceResourceName(voiceName)
        loader?.queryResources(listOf(resourceName), object : ResourceListCallback {
            override fun onFail(e: Exception?) {
                infoCallback.onLoadFail(605353, "$voiceName 资源为空")
            }

            override fun onSuccess(ddResources: List<DDResource>?) {
                try {
                    if (ddResources?.isNotEmpty() == true) {
                        val version = ddResources[0].getVersion()
                        infoCallback.onLoadSuccess(version)
                    } else {
                        infoCallback.onLoadFail(605353, "$voiceName 资源为空")
                    }
                } catch (e: Exception) {
                    infoCallback.onLoadFail(605353, "$voiceName 资源为空")
                }
            }
        })
    }

    /**
     * 初始化 ddLoader
     */
    @JvmStatic
    fun initLoader() {
        // Repeated calls keep the first loader, so the debug flag is read only when the loader is
        // created.
        if (loader == null) {
            loader = DDLoaderManager.getLoader("speech")
            loader!!.setDebug(TTSSessionManager.isDebug())
        }
    }

    /**
     * 加载 TTS 初始化资源，common 和發音人
     */
    @JvmStatic
    fun loadInitResource(
        engineVersionHead:String,
        initVoiceName:String,
        voiceNameList:List<String>?,
        defaultLanguage:String,
        languageNameList:List<String>?,
        initResourceCallback: LoadInitResourceCallback?,
    ) {
        initLoader()
        // This must run before the names below are built, since they embed this value.
        DDResourceManager.baseResourceVersion = engineVersionHead
        TtsFuseLogger.log("DDDResourceManager",
            "loadDDResource ddBaseResourceVersion=$baseResourceVersion, initVoiceName=$initVoiceName" +
                    ", loadVoiceNameList=$voiceNameList, ddLoader=${if (loader!!.isDebug()) "测试环境" else "线上环境"}")
        val strategy = DDLoadStrategy.LOCAL_FIRST
        TtsFuseLogger.log("DDDResourceManager",
            "loadDDDInitResource start initVoiceName=${initVoiceName} $defaultLanguage $strategy")
        val languageResourceName = getLanguageResourceName(defaultLanguage)
        val voiceResourceName = getVoiceResourceName(initVoiceName)
        // This counter and map are fresh for each call and belong to this load's
        // InitResourceListener. It reports success only after both names have arrived.
        val completedCount = AtomicInteger()
        val resourceMap = hashMapOf<String, DDResource>()
        loader?.loadResources(listOf(languageResourceName, voiceResourceName), strategy,
            InitResourceListener(resourceMap,
                languageResourceName,
                voiceResourceName,
                completedCount, initVoiceName,
                defaultLanguage,
                initResourceCallback))

        // The extra voices and languages are preloaded separately, and their results only record
        // versions through BatchLoadListener. Wrapping them in a HashSet drops duplicate names and
        // does not keep their order.
        val loadVoiceNameList = arrayListOf<String>()
        voiceNameList?.forEach {
            loadVoiceNameList.add(getVoiceResourceName(it))
        }
        languageNameList?.forEach {
            loadVoiceNameList.add(getLanguageResourceName(it))
        }
        if(loadVoiceNameList.isNotEmpty()) {
            TtsFuseLogger.log("DDDResourceManager",
                "batchLoadDDDResource loadVoiceNameList=${loadVoiceNameList}")
            loader?.loadResources(HashSet(loadVoiceNameList), DDLoadStrategy.LOCAL_FIRST, BatchLoadListener())
        }
    }

    /**
     * 加载本地模型
     */
    @JvmStatic
    fun loadLocalResource(
        voiceName: String?,
        language: String?,
        embedLoadCallback: EmbedLoadCallback?,
    ) {
        // If both are null, the call fails at once; if only one is null, just the other is loaded.
        if (voiceName == null && language == null) {
            embedLoadCallback?.onLoadFail(605353, "参数为空")
            return
        }
        // The LinkedHashSet keeps the voice before the language and collapses a duplicate name.
        val resourceNameSet = LinkedHashSet<String>()
        voiceName?.let {
            resourceNameSet.add(getVoiceResourceName(it))
        }
        language?.let {
            resourceNameSet.add(getLanguageResourceName(it))
        }
        TtsFuseLogger.log("DDDResourceManager",
            "loadDDDLocalResource $voiceName $language")

        // LOCAL_ONLY means nothing is downloaded here.
        loader?.loadResources(resourceNameSet, DDLoadStrategy.LOCAL_ONLY, LocalResourceListener(embedLoadCallback))
    }

    /**
     * 获取本地模型信息
     */
    @JvmStatic
    fun getLocalModelInfo(
        voiceName: String,
        infoCallback: ModelInfoCallback,
    ) {
        val strategy = DDLoadStrategy.LOCAL_ONLY
        val resourceName = getVoiceResourceName(voiceName)
        if (strategy == DDLoadStrategy.NET_ONLY) {
            CommonCallback.onModelDownloadStart(resourceName)
        }
        // updateLocalVersion is false, so a local lookup reports the version without recording it.
        loader?.loadResource(resourceName, strategy,
            ModelInfoListener(strategy,
                resourceName,
                infoCallback, false,
                voiceName))
    }

    /**
     * 从网络加载音色模型，成功后记录版本号
     */
    @JvmStatic
    fun getNetModelInfo(
        voiceName: String,
        infoCallback: ModelLoadCallback,
    ) {
        val strategy = DDLoadStrategy.NET_ONLY
        val resourceName = getVoiceResourceName(voiceName)
        // The start notification is sent before loading. ModelInfoListener then sends the matching
        // success or failure notification and records the version on success.
        CommonCallback.onModelDownloadStart(resourceName)
        loader?.loadResource(resourceName, strategy,
            ModelInfoListener(strategy,
                resourceName,
                infoCallback, true,
                voiceName))
    }

    @Synchronized
    fun addVoiceNameVersion(voiceName: String?, version: String?) {
        // A null or empty name or version is logged and ignored.
        if(TextUtils.isEmpty(voiceName) || TextUtils.isEmpty(version)) {
            TtsFuseLogger.log("DDDResourceManager", "addDDDVoiceNameVersion voiceName=${null} ${voiceNameVersions}")
            return
        }
        // The first version stored for a key wins. add("a","1") followed by add("a","2") leaves
        // "1", so a later download does not replace the recorded version.
        if(!voiceNameVersions.containsKey(voiceName)) {
            voiceNameVersions[voiceName!!] = version!!
            TtsFuseLogger.log("DDDResourceManager", "addDDDVoiceNameVersion voiceName=${voiceName} ${voiceNameVersions}")
        } else {
            TtsFuseLogger.log("DDDResourceManager", "addDDDVoiceNameVersion voiceName=${voiceName} already add ${voiceNameVersions}")
        }
    }

    @Synchronized
    fun getVoiceNameVersion(voiceName: String):String? {
        return voiceNameVersions.get(voiceName)
    }

    /**
     * The keys include language names and stripped package names as well as voice names.
     */
    @Synchronized
    fun isVoiceNameExist(voiceName: String): Boolean {
        TtsFuseLogger.log("DDDResourceManager", "isVoiceNameExit voiceName=${voiceName} ${voiceNameVersions}")
        return voiceNameVersions.containsKey(voiceName)
    }

}
