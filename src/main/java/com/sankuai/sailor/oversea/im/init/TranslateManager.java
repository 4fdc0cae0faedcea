/*
 * Decides whether an IM message needs translating by comparing locale fields in its JSON extension
 * with the device locale. It requests batch translations from the server and caches the results in
 * CipStorage as one JSON string under a single key. The cache maps a session id to a string map
 * that holds "expireTime" and "translateLocale" alongside message-id-to-text entries.
 * batchTranslate writes that cache, getTranslateCache and getTranslateMap read it, and
 * removeExpiredCache prunes it. Every read parses the stored JSON afresh and every write
 * serializes the whole map back, so edits to a returned map are lost unless written through these
 * methods.
 */
package com.sankuai.sailor.oversea.im.init;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.camera2.internal.ErrorMessageAndFileSteps;
import androidx.camera.camera2.internal.ArithmeticStringAndBufferSteps;
import androidx.camera.video.EncoderFactoryAndStringSteps;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meituan.android.cipstorage.CipStorage;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.base.i18n.LocaleManager;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;
import com.sankuai.sailor.launcher.task.ImConfig;
import com.sankuai.sailor.oversea.im.ImSdkManager;
import com.sankuai.sailor.oversea.im.api.bean.BatchTranslateInfo;
import com.sankuai.sailor.infra.base.network.bean.TranslateInfo;
import com.sankuai.sailor.oversea.im.api.service.IMServerApi;
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig;
import com.sankuai.sailor.oversea.im.monitor.ImMonitor;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.IMClient;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;

public final class TranslateManager {

    public static final String TAG = "IMTranslateManager";
    /**
     * The full generic type is needed so Gson rebuilds nested maps of strings rather than raw
     * maps; getTranslateCache uses it.
     */
    public final Type cacheType = new TranslateCacheType().getType();
    /**
     * Backing store for the cache; this class reads and writes it only through the
     * "im_translate_info" key.
     */
    public final CipStorage cipStorage = CipStorage.getInstance(PushLogger.getContext(), 1, "channel_im_translate");
    public final Gson gson = new Gson();

    /**
     * Holder idiom: the JVM creates INSTANCE when this class is first initialised, as on the first
     * getInstance call, and class initialisation is serialised by the runtime.
     */
    public static final class InstanceHolder {
        public static final TranslateManager INSTANCE = new TranslateManager();
    }

    public static TranslateManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // 根据消息扩展字段中的 i18nInfo 判断消息是否需要翻译
    public static boolean isTranslationNeeded(Message2 message) {
        // Both device locales are read up front; the region check below picks which one is
        // compared.
        String systemLocale = PlatformInfo.getInstance().getLocaleTag();
        String sysLanguage = LocaleManager.getInstance().getLanguage();
        String extension = message.getExtension();
        if (TextUtils.isEmpty(extension)) {// 扩展字段为空，不翻译
            return false;
        }

        try {
            JSONObject jsonObject = new JSONObject(extension);
            // The top-level "locale" is the fallback; optString yields "" when a key is missing.
            String locale = jsonObject.optString("locale");
            String sysLocale = "";

            // When i18nInfo exists its fields override the top-level value. Without i18nInfo,
            // sysLocale stays "", so outside the HK region the message needs translation whenever
            // the device language is non-empty, e.g. "" vs "en" gives true.
            JSONObject i18nInfo = jsonObject.optJSONObject("i18nInfo");
            if (i18nInfo != null) {
                locale = i18nInfo.optString("locale");
                sysLocale = i18nInfo.optString("sysLocale");
            }

            if (ImConfig.isHkRegion()) {
                // 消息中locale与当前locale不同，则需要翻译
                return !locale.equalsIgnoreCase(systemLocale);
            } else {
                // 消息中sysLocale与系统语言不同，则需要翻译
                return !sysLocale.equalsIgnoreCase(sysLanguage);
            }
        } catch (Exception e) {
            // Malformed extension JSON is logged and treated as not needing translation.
            String logInfo = "checkLocaleIsNeedTranslate ";
            SailorUtils.logWarnFormattedThrowable(TAG, ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder(logInfo)), e);
            return false;
        }
    }


    /**
     * 从消息扩展字段中取消息语言，解析失败时返回空字符串
     */
    public static String getMessageLocale(Message2 message) {
        // Parses the extension the same way as isTranslationNeeded, so it returns the very field
        // that method compares: locale in the HK region, otherwise sysLocale, which is "" without
        // i18nInfo.
        if (message == null) {
            return "";
        }
        String extension = message.getExtension();
        if (TextUtils.isEmpty(extension)) {
            return "";
        }
        String locale;
        try {
            JSONObject jsonObject = new JSONObject(extension);
            locale = jsonObject.optString("locale");

            String sysLocale = "";
            JSONObject i18nInfo = jsonObject.optJSONObject("i18nInfo");
            if (i18nInfo != null) {
                locale = i18nInfo.optString("locale");
                sysLocale = i18nInfo.optString("sysLocale");
            }

            if (ImConfig.isHkRegion()) {
                return locale;
            } else {
                return sysLocale;
            }
        } catch (Exception e) {
            String logInfo = "getMessageLocale ";
            SailorUtils.logWarnFormattedThrowable(TAG, ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder(logInfo)), e);
            return "";
        }
    }

    /**
     * 获取翻译的目标语言
     */
    public static String getSystemLocale() {
        // Device-side counterpart of getMessageLocale: the locale tag in the HK region, else the
        // language. batchTranslate sends it as the target and removeExpiredCache checks entries
        // against it.
        if (ImConfig.isHkRegion()) {
            return PlatformInfo.getInstance().getLocaleTag();
        }
        String sysLanguage = LocaleManager.getInstance().getLanguage();
        EncoderFactoryAndStringSteps.logJoined("current system language is ", sysLanguage, TAG);
        return sysLanguage;
    }

    /**
     * onSuccess receives null whenever no usable translations came back, including non-zero server
     * codes; onError carries failures raised by the request stream, such as a timeout.
     */
    public interface TranslateCallback {
        void onSuccess(@Nullable List<TranslateInfo> data);

        void onError(Throwable e);
    }

    /**
     * Drops whole session entries, then rewrites the store, even when nothing was removed.
     */
    public void removeExpiredCache() {
        Map<String, Map<String, String>> map = getTranslateCache();
        if (map == null) {
            return;
        }
        // Entries are checked against the current target locale, so a language switch invalidates
        // every session translated under the previous one.
        String sysLocale = getSystemLocale();
        long now = System.currentTimeMillis();
        Iterator<Map.Entry<String, Map<String, String>>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Map<String, String>> entry = iterator.next();
            if (entry == null) {
                continue;
            }
            Map<String, String> map1 = entry.getValue();
            String expireTimeStr = map1.get("expireTime");
            // A missing expireTime stays 0, so now >= 0 removes the entry; a missing
            // translateLocale makes equalsIgnoreCase(null) false and also removes it.
            long expireTime = 0;
            if (!TextUtils.isEmpty(expireTimeStr)) {
                expireTime = Long.parseLong(expireTimeStr);
            }
            String locale = map1.get("translateLocale");
            // 缓存过期，或者多语言有变化,则remove掉缓存
            if (now >= expireTime || !sysLocale.equalsIgnoreCase(locale)) {
                String key = entry.getKey();
                String logInfo = "remove im translate cache {0} {1} {2} {3} {4}";
                SailorUtils.logWarnFormattedWithTag(TAG, logInfo, key, now, expireTime, sysLocale, locale);
                // Removing through the iterator avoids a ConcurrentModificationException while
                // walking the map.
                iterator.remove();
            }
        }
        String json = gson.toJson(map);
        cipStorage.setString("im_translate_info", json);
    }

    /**
     * Returns null for an empty store or for JSON Gson cannot parse, so callers must treat null as
     * an empty cache.
     */
    public Map<String, Map<String, String>> getTranslateCache() {
        String json = cipStorage.getString("im_translate_info", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            return gson.fromJson(json, cacheType);
        } catch (JsonSyntaxException e) {
            SailorUtils.logWarnFormattedThrowable(TAG, "getTranslateJSONObject " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * The returned map also holds the "expireTime" and "translateLocale" keys besides message-id
     * keys. It is null for an empty sid, an empty cache or an unknown session.
     */
    public Map<String, String> getTranslateMap(String sid) {
        if (TextUtils.isEmpty(sid)) {
            return null;
        }
        Map<String, Map<String, String>> map = getTranslateCache();
        if (map != null) {
            return map.get(sid);
        }
        return null;
    }

    /**
     * 批量翻译消息，成功后按 sid 缓存翻译结果
     *
     * @param sid                  会话 id，作为缓存的 key
     * @param translateInfos       待翻译的消息
     * @param timeout              请求超时时间，单位秒
     * @param originalConversation 消息语言，用于埋点
     * @param callback             翻译结果回调
     */
    public void batchTranslate(@NonNull String sid, @NonNull List<TranslateInfo> translateInfos, long timeout, String originalConversation, @NonNull TranslateCallback callback) {
        // Invalid input returns early without touching the callback, so the caller gets neither
        // onSuccess nor onError.
        String systemLocale = getSystemLocale();
        if (TextUtils.isEmpty(sid) || translateInfos == null || translateInfos.isEmpty() || TextUtils.isEmpty(systemLocale)) {
            return;
        }
        // 开始埋点
        Map<String, String> tags = new HashMap<>();
        tags.put("sid", sid);
        tags.put("channel", String.valueOf(ImSdkManager.getInstance().getChannelType()));
        tags.put("im_sysLocale", systemLocale);
        tags.put("im_msgLocal", originalConversation);
        // The report is sent before the request, so it counts attempts rather than successful
        // translations.
        ImMonitor.getInstance().report(new HashMap<>(tags), null);

        // The whole list goes as one JSON body, together with the target locale, the default
        // channel id and the current uid.
        String postData = gson.toJson(translateInfos);
        Observable<BaseResponse2<BatchTranslateInfo>> observable = RequestManager.create(IMServerApi.class).batchTranslate(postData, systemLocale, ImChannelConfig.defaultChannelId, IMClient.getInstance().getUid());
        // A timeout of zero or less adds no client-side limit; when one is set and fires, the
        // error reaches onError below.
        if (timeout > 0) {
            observable = observable.timeout(timeout, TimeUnit.SECONDS);
        }

        RequestManager.subscribe(observable, new RequestManager.QuietSubscriber() {
            @Override
            public void onNext(Object o) {
                BaseResponse2<BatchTranslateInfo> response = (BaseResponse2<BatchTranslateInfo>) o;
                // -1 only labels a null response in the log line.
                int code = response == null ? -1 : response.code;
                String logInfo = "response is null";
                String message = response == null ? logInfo : response.msg;
                // Any non-zero code is logged and reported as onSuccess(null), not onError, and
                // the cache is left untouched.
                if (response == null || response.code != 0) {
                    SailorUtils.logWarnWithTagCopy(TAG, "batchTranslate failed code=" + code + " message=" + message);
                    callback.onSuccess(null);
                    return;
                }
                BatchTranslateInfo data = response.data;
                if (data == null) {
                    callback.onSuccess(null);
                    return;
                }

                List<TranslateInfo> successList = data.successList;
                if (successList == null || successList.isEmpty()) {
                    callback.onSuccess(null);
                } else {
                    // The callback runs before the cache is written, so getTranslateMap called
                    // inside onSuccess does not yet see these results.
                    callback.onSuccess(successList);
                    // 翻译数据缓存
                    Map<String, String> map;
                    // Reloads the stored cache at response time and merges into it, rather than
                    // using a snapshot from when the request started.
                    Map<String, Map<String, String>> translateCache = getTranslateCache();
                    if (translateCache == null) {
                        translateCache = new HashMap<>();
                        map = null;
                    } else {
                        map = translateCache.get(sid);
                    }

                    // Expiry and locale are set only when the session has no entry yet, so an
                    // existing entry keeps its first expiry and later messages expire with it. For
                    // example, 216000000 ms / 3600000 = 60 hours from this response.
                    if (map == null) {
                        map = new HashMap<>();
                        // 缓存 60 小时后过期
                        long expireTime = System.currentTimeMillis() + 216000000L;
                        // Stored as a decimal string because every cache value is a String;
                        // removeExpiredCache parses it back with Long.parseLong.
                        map.put("expireTime", String.valueOf(expireTime));
                        map.put("translateLocale", systemLocale);
                    }

                    for (TranslateInfo translateInfo : successList) {
                        // Empty texts are skipped. msgId becomes the string key, so translating
                        // the same message again overwrites its old text.
                        if (TextUtils.isEmpty(translateInfo.text)) {
                            continue;
                        }
                        map.put(String.valueOf(translateInfo.msgId), translateInfo.text);
                    }
                    translateCache.put(sid, map);
                    // The entire cache for all sessions is serialized and stored back under the
                    // single key.
                    String json = gson.toJson(translateCache);
                    cipStorage.setString("im_translate_info", json);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Transport errors, including a timeout from the operator above, are logged and
                // passed to the callback unchanged.
                SailorUtils.logWarnFormattedThrowable(TAG, ArithmeticStringAndBufferSteps.appendMessage(throwable, new StringBuilder("batchTranslate ")), throwable);
                callback.onError(throwable);
            }
        }, "");
    }

}
