/*
 * Keeps session state in a singleton. init copies the app id, UUID and debug flag from an
 * ITTSEnvironment, reads the app version name and sets TtsFuseLogger's debug output to match.
 * Before init runs, getAppId returns -1, getUUID returns an empty string and getVersionName
 * returns null. createSessionId combines the synthesis type, the stored UUID, the server clock and
 * a random number. The user id changes only through setUserId.
 */
package com.meituan.ai.speech.fusetts.config

import android.content.Context
import android.text.TextUtils
import com.meituan.ai.speech.fusetts.log.TtsFuseLogger
import kotlin.random.Random

object TTSSessionManager {
    private var appId = -1
    private var versionName: String? = null
    private var uuid = ""
    private var userId = ""
    private var debugMode = false

    /**
     * 创建会话id
     *
     * @param type 0. 默认：合成边播
     *             1. 仅合成
     */
    fun createSessionId(type: Int): String {
        // Any type other than 0 or 1, such as 2, is labelled other.
        val typeStr = when (type) {
            0 -> "synthesis_play"
            1 -> "only_synthesis"
            else -> "other"
        }
        // nextInt spans the whole Int range, so this segment can be negative, for example _-42.
        val random = Random.Default.nextInt()
        // The uuid segment is dropped when uuid is empty, for example
        // fusetts_android_session_only_synthesis_<ServerClock.currentTimeMillis()>_<random> for type 1.
        return if (TextUtils.isEmpty(uuid)) {
            "fusetts_android_session_" +
                    typeStr + "_" + com.meituan.android.time.ServerClock.currentTimeMillis() + "_" + random
        } else {
            "fusetts_android_session_" + typeStr + "_" + uuid + "_" +
                    com.meituan.android.time.ServerClock.currentTimeMillis() + "_" + random
        }
    }

    /**
     * @return 业务AppId
     */
    fun getAppId(): Int = appId

    /**
     * @return uuid
     */
    fun getUUID(): String = uuid

    fun getUserId(): String = userId
    fun getVersionName(): String? = versionName

    fun init(context: Context, env: ITTSEnvironment) {
        appId = env.appId
        uuid = env.getUUID()
        debugMode = env.isDebug
        // A missing version name or a failed package lookup both give an empty string, so
        // versionName is never null after init.
        versionName = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
        TtsFuseLogger.setDebugEnabled(debugMode)
    }

    fun isDebug(): Boolean = debugMode
    /**
     * Returns the same value as isDebug; JvmStatic lets Java call it as a static method on
     * TTSSessionManager.
     */
    @JvmStatic
    fun isDebugEnabled(): Boolean = debugMode
    fun setUserId(userId: String) {
        this.userId = userId
    }

}
