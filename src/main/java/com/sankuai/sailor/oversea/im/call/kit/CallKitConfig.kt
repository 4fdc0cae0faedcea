/*
 * Holds process-wide call state and reads the in-app call settings stored as JSON in CipStorage.
 * getInAppCallConfig2 parses that JSON anew on every call, with no caching, and falls back to a
 * default-constructed config. The blacklist, whitelist, courier-name, app-id and secret-key
 * getters all derive from that parse. Per-channel retry counters and a JSON map of failure
 * timestamps share keys of the form "selfTid_remoteTid" but live in separate stores.
 * saveFailureTimestamp writes to the map, and clearExpiredFailures later deletes aged keys from
 * both stores.
 */
package com.sankuai.sailor.oversea.im.call.kit

import android.app.Application
import android.text.TextUtils
import com.dianping.base.push.pushservice.PushLogger
import com.dianping.codelog.Utils.SailorUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.meituan.android.cipstorage.CipStorage
import com.meituan.metrics.util.TimeUtil
import com.sankuai.sailor.infra.commons.utils.CompassUtil
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig
import com.sankuai.sailor.oversea.im.init.im_horn.IMHornBean
import com.sankuai.sailor.oversea.im.monitor.ImEventReporter
import com.sankuai.waimai.mach.utils.GsonUtils
import com.tencent.cloud.tuikit.engine.call.TUICallDefine
import com.tencent.qcloud.tuikit.callkit.bean.TxUserDataBean

object CallKitConfig
{
    var callRole : Int = -1
    var callType : Int = -1
    @JvmStatic var callStatus : Int = 0
    @JvmStatic var defaultExpiredHour : Int = 60

    @JvmStatic var wakeUpTid : String = ""






    @JvmStatic var txUserData : TxUserDataBean? = null

    @JvmStatic var imUid: String = ""
    @JvmStatic var imAccount: String = ""

    // An absent key yields a null string, and Gson returns null for null input, so the elvis
    // supplies the default config. Malformed JSON throws instead, which is logged and answered
    // with the same default. Because storage is read on each call, a newly stored config is seen
    // immediately.
    fun getInAppCallConfig2() : IMHornBean.InAppCallConfig
    {
        val inAppCallConfig = IMHornBean.InAppCallConfig()
        val string = CipStorage.getInstance(
            PushLogger.getContext(),
            "channel_sailor_im_biz_conf"
        ).getString(
            "key_sp_horn_type_in_app_call_config",
            null
        )
        return try {
            GsonUtils.newGson().fromJson(
                string,
                IMHornBean.InAppCallConfig::class.java
            ) ?: inAppCallConfig
        } catch (e: java.lang.Exception) {
            SailorUtils.logWarnWithTag(ImChannelConfig.callLogTag, "getInAppCallConfig()  ${e.message}")
            return inAppCallConfig
        }
    }

    fun getSeqBlacklist() : List<String> {
        return getInAppCallConfig2().seq_blacklist.orEmpty()
    }

    fun getDowngradeReasonWhitelist() : List<Int> {
        // A missing whitelist falls back to these four end reasons. An empty list stored in config
        // is kept as empty.
        return getInAppCallConfig2().downgrade_reason_whitelist ?: listOf(
            TUICallDefine.CallEndReason.UNKNOWN.value,
            TUICallDefine.CallEndReason.OFFLINE.value,
            TUICallDefine.CallEndReason.CANCELED.value,
            TUICallDefine.CallEndReason.END_BY_SERVER.value
        )
    }

    fun getDowngradeBlacklist() : List<String> {
        return getInAppCallConfig2().downgrade_blacklist.orEmpty()
    }

    // Skips reporting when callId is empty. It also skips when callId equals the stored
    // push_call_uuid, the id that the wake-up path or an earlier report saved.
    fun reportIncomingCall(eventCode : Int, caller : String?, callee : String?, callId: String?) {
        if(TextUtils.isEmpty(callId)){
            return
        }
        // wakeup方式的通话，停止上报
        val pushCallUuid: String = CipStorage.getInstanceWithMode(
            PushLogger.getContext(),
            2,
            "im_push_wake_up"
        ).getString("push_call_uuid", "")

        if (!TextUtils.isEmpty(pushCallUuid) && TextUtils.equals(callId, pushCallUuid)) {
            SailorUtils.logWarnWithTagCopy(ImChannelConfig.callLogTag, "停止上报 onCallReceived,因为这是离线语音")
            return
        }

        ImEventReporter.reportCallReceived(eventCode , caller , callee , callId)

        // Always true at this point because empty ids returned earlier. Saving the id makes a
        // repeated report for the same call return at the uuid check above.
        if(!TextUtils.isEmpty(callId)){
            CipStorage.getInstanceWithMode(
                PushLogger.getContext(),
                2,
                "im_push_wake_up"
            ).setString("push_call_uuid", callId)
        }
    }

    // A null compass info gives a null region, so this returns false.
    @JvmStatic fun isBrazilRegion(): Boolean {
        val compassInfo = CompassUtil.getCompassInfo()
        return "BR" == compassInfo?.region
    }



    // Looks up the courier name in courier_default_name by the current region. A region that is
    // missing from the map gives null. Any exception is logged and also yields null.
    fun getCourierNameByRegion(): String? {
        var courier: String? = null
        try{
            val config = getInAppCallConfig2()
            val cname = CompassUtil.getCompassInfo()
            courier = config.courier_default_name.get(cname?.region)
        }catch (e : Exception)
        {
            SailorUtils.logWarnFormattedTagged(ImChannelConfig.callLogTag, "getDUserNameByRegion failed，e = ", e)
        }
        return courier
    }


    // Example: selfTid "a1" and remoteTid "b2" give "a1_b2". The same key indexes both the
    // retry-counter store and the failure-timestamp map.
    fun buildChannelKey(selfTid: String, remoteTid: String): String {
        return "${selfTid}_${remoteTid}"
    }

    // A missing key reads as "{}", which Gson parses into an object. A null result or a parse
    // error falls back to CallRetryCountData(0).
    @JvmStatic fun getChannelCounter(currentUid: String, remoteTid: String): CallRetryCountData {
        val key = buildChannelKey(currentUid, remoteTid)
        val jsonString = CipStorage.getInstance(
            PushLogger.getContext(),
            "key_channel_count"
        ).getString(key, "{}")
        return try {
            Gson().fromJson(jsonString, CallRetryCountData::class.java) ?: CallRetryCountData(
                0
            )
        } catch (e: Exception) {
            SailorUtils.logWarnWithTag(ImChannelConfig.callLogTag, "解析重试计数数据失败: ${e.message}")
            CallRetryCountData(0)
        }
    }



    // Read-modify-write of the whole map: a repeat failure on the same channel overwrites its
    // earlier timestamp, and the full map is rewritten as one JSON string.
    fun saveFailureTimestamp(currentUid: String, remoteTid: String) {
        val key = buildChannelKey(currentUid, remoteTid)
        val currentTime = System.currentTimeMillis()

        val timestamps = getFailureTimestamps()
        timestamps[key] = currentTime

        val json = Gson().toJson(timestamps)

        CipStorage.getInstance(
            PushLogger.getContext(),
            "key_failure_timestamp"
        ).setString("key_failure_timestamp", json)


        SailorUtils.logWarnWithTagCopy(ImChannelConfig.callLogTag,"保存失败时间戳: key=${key}, timestamp=${currentTime}")
    }

    fun clearExpiredFailures() {
        try {
            val currentTime = System.currentTimeMillis()
            val config = getInAppCallConfig2()
            SailorUtils.logWarnWithTagCopy(ImChannelConfig.callLogTag,"getInAppCallConfig() app_call_config = ${config}")
            // Converts hours to milliseconds, using 24 hours when the configured value is
            // negative. Example: cache_expired_hour = 2 gives 7,200,000 ms, and a value of 0
            // expires every entry older than 0 ms.
            val defaultExpiredHour = if(config.cache_expired_hour < 0 ){24 * 3600 * 1000L} else {config.cache_expired_hour * 3600 * 1000L}

            val timestamps = getFailureTimestamps()
            val expiredKeys = mutableListOf<String>()

            // Keys are collected first and removed after the loop so the map is not modified while
            // it is being iterated. With a 2-hour limit, an entry saved 3 hours earlier
            // (10,800,000 ms) is expired.
            for ((key, value) in timestamps) {
                val timestamp = value
                var time =  currentTime - timestamp

                if (time > defaultExpiredHour) {
                    expiredKeys.add(key)
                }

                SailorUtils.logWarnWithTagCopy(ImChannelConfig.callLogTag,"上次失败时间是 : ${TimeUtil.formatDateTime(timestamp)} , 时间差值 time = $time , expiredDuration = $defaultExpiredHour")
            }

            // Storage is rewritten only when something expired; otherwise it is left untouched.
            if (expiredKeys.isNotEmpty()) {
                expiredKeys.forEach { key ->
                    timestamps.remove(key)
                    // Also drops the retry counter stored under the same channel key, so that
                    // channel's counting starts over.
                    CipStorage.getInstance(
                        PushLogger.getContext(),
                        "key_channel_count"
                    ).remove(key)
                }
                val updatedJson = Gson().toJson(timestamps)


                CipStorage.getInstance(
                    PushLogger.getContext(),
                    "key_failure_timestamp"
                ).setString("key_failure_timestamp", updatedJson)

                SailorUtils.logWarnWithTagCopy(ImChannelConfig.callLogTag,"清理过期失败记录完成，删除了 ${expiredKeys.size} 条记录: $expiredKeys")
            } else {
                SailorUtils.logWarnWithTagCopy(ImChannelConfig.callLogTag,"没有过期的失败记录需要清理")
            }
        } catch (e: Exception) {
            SailorUtils.logWarnWithTag(ImChannelConfig.callLogTag,"清理过期失败记录时发生异常: ${e.message}")
        }
    }

    // The TypeToken lets Gson build a map of String to Long. A missing key ("{}") gives an empty
    // map. A parse error also returns an empty mutable map, so the next save replaces the
    // unreadable JSON. The map is mutable so callers can edit it and write it back.
    fun getFailureTimestamps(): MutableMap<String, Long> {
        val jsonString = CipStorage.getInstance(
            PushLogger.getContext(),
            "key_failure_timestamp"
        ).getString("key_failure_timestamp", "{}")
        return try {

            val type = object : TypeToken<MutableMap<String, Long>>() {}.type

            SailorUtils.logWarnWithTagCopy(ImChannelConfig.callLogTag," 失败记录时间戳 = $jsonString")

            Gson().fromJson(jsonString, type) ?: mutableMapOf()
        } catch (e: Exception) {
            SailorUtils.logWarnWithTag(ImChannelConfig.callLogTag,"getFailureTimestamps failed: ${e.message}")
            mutableMapOf()
        }
    }

    // Returns app_id from the in-app config when present, otherwise the built-in default id.
    @JvmStatic fun getAppId(application : Application) : Int
    {
        var appId = 40000749
        val inAppCallConfig = getInAppCallConfig2()
        return if(inAppCallConfig?.app_id == null)
        {
            appId

        }else
        {
            inAppCallConfig.app_id ?: appId
        }
    }

    // Returns app_secret_key from the in-app config when present, otherwise the built-in
    // placeholder literal.
    @JvmStatic fun getAppSecretKey(application : Application) : String
    {

        var seckey = "YOUR_TENCENT_APP_SECRET_KEY"

        val inAppCallConfig = getInAppCallConfig2()
        return if(inAppCallConfig?.app_secret_key == null)
        {
            seckey
        }else
        {
            inAppCallConfig?.app_secret_key ?: seckey
        }
    }
}
