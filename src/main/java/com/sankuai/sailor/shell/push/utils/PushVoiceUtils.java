/*
 * Decides whether a push may make sound and which local voice resource it uses. voiceCodeMap maps
 * a push code to per-language resource ids, which getVoiceResId reads. Every play method first
 * asks shouldSkipRinging. That check needs a non-null push, ringing enabled by isRingingEnabled
 * for the user's region and courier delivery type, and no per-code degrade flag in CourierConfig.
 * playVoiceBroadcast and playTtsSafely prefer TTS text, playRingtone plays only the resource, and
 * vibrateFromPush skips the ringing checks entirely.
 */
package com.sankuai.sailor.shell.push.utils;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.push.PushExtra;
import com.sankuai.sailor.courier.PushCodeStrings;
import com.sankuai.sailor.homepage.api.bean.CourierInfo;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.homepage.util.VoiceUtils;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;
import com.rallavik.android.i18n.I18nEnvironment;

import java.util.HashMap;
import java.util.Map;

public final class PushVoiceUtils {

    /**
     * Defaults used by isRingingEnabled only when the pushRinging config is missing; only the
     * first element of each array is read.
     */
    public static final String[] ringRegions = new String[]{"SA"};
    public static final String[] ringCarriers = new String[]{"4"};
    /**
     * Filled once in the static block and only read afterwards; outer keys are push codes as text,
     * inner keys the language codes ar, ur and en.
     */
    public static final HashMap<String, Map<String, Integer>> voiceCodeMap = new HashMap<>();

    static {
        // Each of the nine codes gets the same three languages, so every entry has an en fallback.
        HashMap<String, Integer> mapEn = new HashMap<>();
        mapEn.put("ar", PushCodeStrings.push_code_11101_ar);
        mapEn.put("ur", PushCodeStrings.push_code_11101_ur);
        mapEn.put("en", PushCodeStrings.push_code_11101_en);
        voiceCodeMap.put("11101", mapEn);

        HashMap<String, Integer> mapEn1 = new HashMap<>();
        mapEn1.put("ar", PushCodeStrings.push_code_11106_ar);
        mapEn1.put("ur", PushCodeStrings.push_code_11106_ur);
        mapEn1.put("en", PushCodeStrings.push_code_11106_en);
        voiceCodeMap.put("11106", mapEn1);

        HashMap<String, Integer> mapEn2 = new HashMap<>();
        mapEn2.put("ar", PushCodeStrings.push_code_11107_ar);
        mapEn2.put("ur", PushCodeStrings.push_code_11107_ur);
        mapEn2.put("en", PushCodeStrings.push_code_11107_en);
        voiceCodeMap.put("11107", mapEn2);

        HashMap<String, Integer> mapEn3 = new HashMap<>();
        mapEn3.put("ar", PushCodeStrings.push_code_11103_ar);
        mapEn3.put("ur", PushCodeStrings.push_code_11103_ur);
        mapEn3.put("en", PushCodeStrings.push_code_11103_en);
        voiceCodeMap.put("11103", mapEn3);

        HashMap<String, Integer> mapEn5 = new HashMap<>();
        mapEn5.put("ar", PushCodeStrings.push_code_11110_ar);
        mapEn5.put("ur", PushCodeStrings.push_code_11110_ur);
        mapEn5.put("en", PushCodeStrings.push_code_11110_en);
        voiceCodeMap.put("11110", mapEn5);

        HashMap<String, Integer> mapEn6 = new HashMap<>();
        mapEn6.put("ar", PushCodeStrings.push_code_11104_ar);
        mapEn6.put("ur", PushCodeStrings.push_code_11104_ur);
        mapEn6.put("en", PushCodeStrings.push_code_11104_en);
        voiceCodeMap.put("11104", mapEn6);

        HashMap<String, Integer> mapEn7 = new HashMap<>();
        mapEn7.put("ar", PushCodeStrings.push_code_11105_ar);
        mapEn7.put("ur", PushCodeStrings.push_code_11105_ur);
        mapEn7.put("en", PushCodeStrings.push_code_11105_en);
        voiceCodeMap.put("11105", mapEn7);

        HashMap<String, Integer> mapEn8 = new HashMap<>();
        mapEn8.put("ar", PushCodeStrings.push_code_11118_ar);
        mapEn8.put("ur", PushCodeStrings.push_code_11118_ur);
        mapEn8.put("en", PushCodeStrings.push_code_11118_en);
        voiceCodeMap.put("11118", mapEn8);

        HashMap<String, Integer> mapEn9 = new HashMap<>();
        mapEn9.put("ar", PushCodeStrings.push_code_11200_ar);
        mapEn9.put("ur", PushCodeStrings.push_code_11200_ur);
        mapEn9.put("en", PushCodeStrings.push_code_11200_en);
        voiceCodeMap.put("11200", mapEn9);
    }


    /**
     * Returns null for a code absent from voiceCodeMap, including null, or when reading the locale
     * throws.
     */
    public static Integer getVoiceResId(String pushCode) {
        Integer resId;
        try {
            Map<String, Integer> map = voiceCodeMap.get(pushCode);
            if (map == null) {
                resId = null;
            } else {
                // Example: language "AR" maps to "ar", "ur" stays "ur", and "fr" falls back to
                // "en".
                String localKey = I18nEnvironment.getCurrent().getLocale().getLanguage();
                // [ar]阿语，[ur]乌都语，其余按[en]英语
                if ("ar".equalsIgnoreCase(localKey)) {
                    localKey = "ar";
                } else if ("ur".equalsIgnoreCase(localKey)) {
                    localKey = "ur";
                } else {
                    localKey = "en";
                }
                resId = map.get(localKey);
                // Reached only if an entry lacks the chosen language; every entry filled above has
                // all three.
                if (resId == null) {
                    resId = map.get("en");
                }
            }
        } catch (Exception e) {
            resId = null;
        }
        return resId;
    }

    /**
     * 是否允许响铃
     */
    public static boolean isRingingEnabled() {
        boolean isRinging;

        // Remote config takes precedence; without it a default object is built from ringRegions
        // and ringCarriers, so by default ringing needs region "SA" and delivery type 4.
        JsonObject pushRingObject = CourierConfig.getInstance().getObject("pushRinging", JsonObject.class);
        if (pushRingObject == null) {
            pushRingObject = new JsonObject();
            try {
                JsonArray ringRegionAry = new JsonArray();
                ringRegionAry.add(ringRegions[0]);
                JsonArray ringCarrierAry = new JsonArray();
                ringCarrierAry.add(ringCarriers[0]);
                pushRingObject.add("ringRegion", ringRegionAry);
                pushRingObject.add("ringCarrier", ringCarrierAry);
            } catch (Exception e) {
                ExceptionReporter.reportException(PushVoiceUtils.class, e);
            }
        }
        try {
            JsonArray ringRegionAry = pushRingObject.getAsJsonArray("ringRegion");
            JsonArray ringCarrierAry = pushRingObject.getAsJsonArray("ringCarrier");
            // A config missing either array disables ringing; a non-array value under either key
            // throws, is caught below and also gives false.
            if (ringRegionAry == null || ringCarrierAry == null) {
                isRinging = false;
            } else {
                String userRegion = PlatformInfo.getInstance().getRegion();
                CourierInfo courier = CourierManageModel.getInstance().getCourier();
                if (courier == null) {
                    // Without a courier there is no delivery type to match, so ringing is off.
                    return false;
                }
                // deliveryType is compared as text: delivery type 4 becomes "4" and matches the
                // default carrier list.
                String carrierType = String.valueOf(courier.deliveryType);
                boolean regionContains = false;
                boolean carrierTypeContains = false;
                for (int i = 0; i < ringRegionAry.size(); i++) {
                    // The region match is exact and case-sensitive, and a null region never
                    // matches. A non-primitive array element makes getAsString throw, which ends
                    // in false.
                    if (ringRegionAry.get(i).getAsString().equals(userRegion)) {
                        regionContains = true;
                        break;
                    }
                }
                for (int i = 0; i < ringCarrierAry.size(); i++) {
                    if (carrierType.equals(ringCarrierAry.get(i).getAsString())) {
                        carrierTypeContains = true;
                        break;
                    }
                }
                // Both lists must match; an empty list in config makes this false.
                isRinging = regionContains && carrierTypeContains;
            }
        } catch (Exception e) {
            ExceptionReporter.reportException(PushVoiceUtils.class, e);
            isRinging = false;
        }
        return isRinging;
    }


    /**
     * 播放语音播报内容
     *
     * @param canBroadByVoice 为 true 时附带 pushCode 对应的本地语音资源
     */
    public static void playVoiceBroadcast(PushExtra pushExtra, boolean canBroadByVoice) {
        // Without TTS text nothing plays here, even if the code has a resource.
        if (shouldSkipRinging(pushExtra)) {
            return;
        }
        if (!TextUtils.isEmpty(pushExtra.voiceBroadcastContent)) {
            // When canBroadByVoice is false the TTS call gets null as the resource id.
            Integer voiceResId = canBroadByVoice ? getVoiceResId(pushExtra.pushCode) : null;
            VoiceUtils.playVoiceWithTts(pushExtra.voiceBroadcastContent, voiceResId);
        }
    }

    /**
     * 有播报内容时走TTS，否则播放本地mp3资源
     *
     */
    public static void playTtsSafely(PushExtra pushExtra) {
        if (shouldSkipRinging(pushExtra)) {
            SailorUtils.log("PushVoiceUtils", "playTTSVoiceWithMp3Safety skip, pushCode: " + pushExtra.pushCode);
            return;
        }
        // Looked up before the branch so both the TTS path and the mp3 path can use it.
        Integer voiceResId = getVoiceResId(pushExtra.pushCode);
        if (!TextUtils.isEmpty(pushExtra.voiceBroadcastContent)) {
            SailorUtils.log("PushVoiceUtils", "playTTSVoiceWithMp3Safety by TTS, pushCode: " + pushExtra.pushCode);
            VoiceUtils.playVoiceWithTts(pushExtra.voiceBroadcastContent, voiceResId);
        } else {
            // With no text and no resource for this code, nothing plays.
            if (voiceResId == null) {
                return;
            }
            SailorUtils.log("PushVoiceUtils", "playTTSVoiceWithMp3Safety by mp3, pushCode: " + pushExtra.pushCode);
            VoiceUtils.playVoice(100, voiceResId);

        }
    }


    /**
     * @param pushExtra push 信息，按其 pushCode 取提示音：各语言有各自语言的提示音
     * @description 播放提示音
     * {@link #getVoiceResId(String)}
     */
    public static void playRingtone(PushExtra pushExtra) {
        if (shouldSkipRinging(pushExtra)) {
            return;
        }
        String pushCodeStr = pushExtra.pushCode;
        try {
            Integer resId = getVoiceResId(pushCodeStr);
            // Codes missing from voiceCodeMap play nothing; playback failures are reported, not
            // thrown.
            if (resId != null) {
                VoiceUtils.playCommonVoice(resId);
            }
        } catch (Exception e) {
            ExceptionReporter.reportException(PushVoiceUtils.class, e);
        }
    }


    /**
     * 是否忽略该响铃
     *
     * @return true:忽略， false:播放
     */
    public static boolean shouldSkipRinging(PushExtra pushExtra) {
        if (pushExtra == null) {
            return true;
        }
        if (!isRingingEnabled()) {
            return true;
        }
        // Example: pushCode 11101 reads the key pushRingingDegrade/SACar11101, and a null code
        // gives pushRingingDegrade/SACarnull. The flag defaults to false, so an unset key lets the
        // sound play.
        String configKey = "pushRingingDegrade/SACar" + pushExtra.pushCode;
        return CourierConfig.getInstance().getBoolean(configKey, false);
    }

    public static void vibrateFromPush(PushExtra pushExtra) {
        if (pushExtra == null) {
            return;
        }
        // Only the value 1 vibrates; shouldSkipRinging is not consulted, so vibration happens even
        // when sound is skipped.
        if (pushExtra.vibrate == 1) {
            VoiceUtils.startVibrate();
            SailorUtils.log("PushVoiceUtils", "startVibrate from push");
        }
    }
}
