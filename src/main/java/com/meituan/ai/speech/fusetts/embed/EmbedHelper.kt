/*
 * Turns a requested voice name into an offline voice name that DDResourceManager reports as
 * present, and into a sample rate. Both lookups use parseVoiceName, which splits a name into a sex
 * part, a first-name part and the remaining last-name part using fixed substring lists.
 * getEmbedVoiceName tries four sources in a set order and stops at the first hit. getSampleRate
 * tries the caller's map, then the built-in table, then falls back to 24000.
 */
package com.meituan.ai.speech.fusetts.embed

import android.text.TextUtils
import com.meituan.ai.speech.fusetts.embed.dddresource.DDResourceManager
import com.meituan.ai.speech.fusetts.log.TtsFuseLogger

internal object EmbedHelper {
    /**
     * Built-in rates keyed by the firstName part from parseVoiceName. Only these four first names
     * have entries, so names such as duo or mi fall through to the 24000 default.
     */
    private val sampleRateConvertList: HashMap<String, Int>

    init {
        sampleRateConvertList =HashMap<String, Int>().apply{
            put("xiao", 16000)
            put("an", 16000)
            put("wen", 24000)
            put("lr", 24000)
        }
    }


    /**
     * parseVoiceName sets all three fields to empty strings before filling them, so a returned
     * instance holds no nulls.
     */
    private class VoiceNameParts{
        // 性别
        var sex: String? = null
        var firstName: String? = null
        var lastName: String? = null

        override fun toString(): String {
            return "sex=$sex firstName=$firstName lastName=$lastName"
        }
    }

    /**
     * 根据给定的动态音色名和一个有效的固定音色名的
     * map，返回有效的固定音色名
     */
    private fun findValidVoiceName(voiceName:String,map:Map<String, List<String>>?):String{
        // Returns the first entry under voiceName that DDResourceManager reports as existing. A
        // null map, missing key, null list or no existing entry all yield an empty string, which
        // callers test with TextUtils.isEmpty before moving to the next source.
        if (map != null) {
            if (map.containsKey(voiceName)) {
                val list = map[voiceName]

                if (list != null) {
                    for (s in list) {
                        if (DDResourceManager.isVoiceNameExist(s)) {
                            return s
                        }
                    }
                }
            }
        }
        return ""
    }


    /**
     * 根据voiceName获得采样率
     *
     * @param voiceName      voiceName
     * @param customSampleRateConvertList customSampleRateConvertList
     */
    @JvmStatic
    fun getSampleRate(voiceName: String?, customSampleRateConvertList:Map<String, Int>?): Int {
        TtsFuseLogger.log(TAG,"getEmbedVoiceNameForNet voiceName=$voiceName customSampleRateConvertList=$customSampleRateConvertList")
        // Zero means "not found yet", so a caller map entry of 0 also falls through to the
        // built-in table. Example: meixiaoyu with no caller entry parses to firstName xiao and
        // gives 16000. tuanduoyu parses to duo, which has no entry, and gives 24000; a null or
        // empty name also gives 24000.
        var descSampleRate = 0

        // 优先使用自定义的采样率
        if (customSampleRateConvertList != null) {
            if (voiceName != null && customSampleRateConvertList.containsKey(voiceName)) {
                try {
                    // A key mapped to null throws here and is caught at once, leaving
                    // descSampleRate at 0 so the built-in table is tried next.
                    descSampleRate =
                        customSampleRateConvertList[voiceName]
                        ?: throw NullPointerException()
                    TtsFuseLogger.log(TAG,"getEmbedVoiceNameForNet find by customSampleRateConvertList $descSampleRate")
                } catch (ignored: Exception) {
                }
            } else {
                TtsFuseLogger.log(TAG, "getEmbedVoiceNameForNet not find by customSampleRateConvertList")
            }
        }

        // 根据动态fusetts资源名称 自定义采样率
        if (descSampleRate == 0) {
            val voiceNameParts = parseVoiceName(voiceName)
            if (voiceNameParts != null) {
                val map = sampleRateConvertList
                // When no first name matched, firstName is empty, which is never a key, so this
                // branch logs "not found".
                if (map.containsKey(voiceNameParts.firstName)) {
                    try {
                        descSampleRate = map[voiceNameParts.firstName]!!
                        TtsFuseLogger.log(TAG,"getEmbedVoiceNameForNet find by sampleRateConvertList $descSampleRate")
                    } catch (ignored: Exception) {
                    }
                } else {
                    TtsFuseLogger.log(TAG, "getEmbedVoiceNameForNet not find by sampleRateConvertList")
                }
            }
        }
        if (descSampleRate == 0) {
            TtsFuseLogger.log(TAG, "getEmbedVoiceNameForNet descSampleRate==0 set 24000")
            descSampleRate = 24000
        }
        return descSampleRate
    }

    /**
     * 根据voiceName获得DDR资源名称
     *
     * @param voiceName      voiceName
     * @param customVoiceNameConvertList customVoiceNameConvertList
     * @param lastVoiceNameConvertList   lastVoiceNameConvertList
     */
    @JvmStatic
    fun getEmbedVoiceName(voiceName: String,
        customVoiceNameConvertList: Map<String, List<String>>?,
        lastVoiceNameConvertList:Map<String, List<String>>?):String{
        // Sources are tried in this order: the caller list, a recombined prefix plus last name,
        // the fallback list, then the fixed defaults. If none of them exist, the result is empty.
        TtsFuseLogger.log(TAG,"getEmbedVoiceNameForNet voiceName=$voiceName customVoiceNameConvertList=$customVoiceNameConvertList lastVoiceNameConvertList=$lastVoiceNameConvertList")
        var embedVoiceName: String = findValidVoiceName(voiceName,customVoiceNameConvertList)
            TtsFuseLogger.log(TAG, "getEmbedVoiceNameForNet find by customVoiceNameConvertList $embedVoiceName")

        if (TextUtils.isEmpty(embedVoiceName)) {
            // 尝试用不同前缀拼接lastName组成新音色
            val voiceNameParts = parseVoiceName(voiceName)
            if (voiceNameParts != null) {
                TtsFuseLogger.log(TAG, "getEmbedVoiceNameForNet $voiceNameParts")
                // Prefix preference order. Example: meiduoyu parses to lastName yu, so wenyu,
                // anyu, xiaoyu and lryu are tried and the first present one wins. A name like
                // meiwen leaves lastName empty, so the bare prefixes are tried instead.
                val sexListSort = arrayOf("wen", "an", "xiao", "lr")
                for (yourString in sexListSort) {
                    val tempVoiceName = yourString + voiceNameParts.lastName
                    if (DDResourceManager.isVoiceNameExist(tempVoiceName)) {
                        embedVoiceName = yourString + voiceNameParts.lastName
                        TtsFuseLogger.log(TAG, "getEmbedVoiceNameForNet find voiceName $yourString $voiceNameParts")
                        break
                    } else {

                        TtsFuseLogger.log(
                            TAG,
                            "getEmbedVoiceNameForNet VoiceName not exit $yourString $voiceNameParts"
                        )
                    }
                }
            }
        }
        if (TextUtils.isEmpty(embedVoiceName)) {
            embedVoiceName = findValidVoiceName(voiceName,lastVoiceNameConvertList)
            TtsFuseLogger.log(TAG,"getEmbedVoiceNameForNet find by lastVoiceNameConvertList $embedVoiceName")
        }
        if (TextUtils.isEmpty(embedVoiceName)) {
            // 给用户一个默认的方案
            val strings = arrayOf("wenyu", "anyu", "xiaoyu")
            for (k in strings) {
                if (DDResourceManager.isVoiceNameExist(k)) {
                    TtsFuseLogger.log(TAG, "getEmbedVoiceNameForNet by [wenyu、anyu、xiaoyu] find VoiceName $k")
                    embedVoiceName = k
                    break
                } else {
                    TtsFuseLogger.log(TAG, "getEmbedVoiceNameForNet by [wenyu、anyu、xiaoyu] VoiceName not exit $k")
                }
            }
            TtsFuseLogger.log(TAG, "getEmbedVoiceNameForNet find by wenyu、anyu、xiaoyu $embedVoiceName")
        }

        return embedVoiceName
    }

    /**
     * 解析voicename String
     *
     * @param info info
     * @return VoiceNameParts
     */
    private fun parseVoiceName(info: String?): VoiceNameParts? {
        if (TextUtils.isEmpty(info)) {
            return null
        }

        val voiceNameParts = VoiceNameParts()
        voiceNameParts.sex = ""
        voiceNameParts.firstName = ""
        voiceNameParts.lastName = ""

        if (info != null) {
            // 先找性别
            val strings = arrayOf("tuan", "mei")
            // Example: tuanxiaoyu contains tuan, so sex is tuan and the rest is xiaoyu. First
            // names are then tried in list order, xiao matches, and lastName becomes yu.
            var str = info
            for (s in strings) {
                if (info.contains(s)) {
                    voiceNameParts.sex = s
                    // replace removes every occurrence, not just the first. The name search below
                    // runs on this remainder, so the "an" inside tuan is never taken as a first
                    // name.
                    str = info.replace(s, "")
                    TtsFuseLogger.log(TAG,"getVoiceNameByString by [tuan,mei] $str $s")
                    break
                }
            }
            // 在找人名
            val strings2 = arrayOf("duo", "rui", "mi", "fan", "xiao", "an", "wen", "lr")
            // List order settles overlaps: a rest containing both mi and xiao gets firstName mi,
            // because mi is checked first.
            for (s in strings2) {
                if (str!!.contains(s)) {
                    voiceNameParts.firstName = s
                    str = str.replace(s, "")
                    TtsFuseLogger.log(TAG,"getVoiceNameByString by [duo rui mi fan xiao an wen lr] $str $s")
                    break
                }
            }
            voiceNameParts.lastName = str
        }
        TtsFuseLogger.log(TAG,"getVoiceNameByString $info $voiceNameParts")
        return voiceNameParts
    }

    private const val TAG = "EmbedHelper"

}
