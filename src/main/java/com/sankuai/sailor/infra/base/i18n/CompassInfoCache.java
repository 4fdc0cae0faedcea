/*
 * Builds a JSON string of the current compass region and city id, and caches it together with the
 * info object it came from. getCompassJson reads the provider's current info and checks it against
 * the cached object: a match is the same reference, or the same class with every public field
 * equal by Objects.equals. On a match it returns the cached JSON; otherwise it rebuilds the JSON,
 * logs the new and old values, and replaces both cached values. The two last* fields are shared
 * state, and getCompassJson writes them only as a pair.
 */
package com.sankuai.sailor.infra.base.i18n;

import android.text.TextUtils;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.i18n.sdk.I18nBiz;
import com.sankuai.sailor.i18n.sdk.I18nManager;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.infra.base.exceptionReport.ExceptionReporter;

import java.lang.reflect.Field;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缓存罗盘信息及其 JSON 序列化结果，信息未变化时复用缓存
 */
public final class CompassInfoCache {
    public final I18nManager compassSdk;

    /**
     * JSON last returned; when it is non-empty, lastCompassInfo holds the info it was built from.
     */
    public String lastCompassJson;
    public I18nCompassInfo lastCompassInfo;

    private static final String LOG_TAG = "LXCompass";

    public CompassInfoCache() {
        compassSdk = I18nBiz.getManager("MTPT.Lx");
    }

    public static CompassInfoCache getInstance() {
        return CompassInfoCacheHolder.instance;
    }

    /**
     * The holder class is initialised on the first getInstance call, so the singleton is created
     * lazily.
     */
    public static final class CompassInfoCacheHolder {
        public static final CompassInfoCache instance = new CompassInfoCache();
    }

    public final String getCompassJson() {
        I18nCompassInfo currentCompassInfo = I18nManager.getCompassProvider().getCompassInfo();
        // Null info is reported but does not return early; it serialises with an empty region and
        // city id.
        if (currentCompassInfo == null) {
            String reason = "[罗盘]currentCompassInfo不应为空";
            SailorUtils.logWarnTagged(LOG_TAG, reason);
            ExceptionReporter.reportNative(reason, "");
        }

        // 同一对象，或同类型且公有字段值全部相等时，视为未变化
        boolean isMatchLastValues = lastCompassInfo == currentCompassInfo;
        // Two nulls match by reference, so repeated null info reuses the cached JSON. The field
        // comparison runs only for a non-null pair of the same class.
        if (!isMatchLastValues && lastCompassInfo != null && currentCompassInfo != null
                && lastCompassInfo.getClass() == currentCompassInfo.getClass()) {
            isMatchLastValues = true;
            try {
                // 判断公有字段值相等(Objects.equals 可处理 null)
                for (Field field : lastCompassInfo.getClass().getFields()) {
                    // getFields also covers inherited public fields. A change in a field other
                    // than region or cityId forces a rebuild whose JSON is unchanged.
                    Object lastValue = field.get(lastCompassInfo);
                    Object currentValue = field.get(currentCompassInfo);
                    if (!Objects.equals(lastValue, currentValue)) {
                        // Some fields NOT equal
                        isMatchLastValues = false;
                        break;
                    }
                }
            } catch (IllegalAccessException ex) {
                String msg = "[罗盘]信息缓存对象判等异常: %s";
                ExceptionReporter.reportNative(msg, ex.toString());
                // Reported first, then rethrown unchecked, so callers get no JSON on this path.
                throw new RuntimeException("Unexpected IllegalAccessException", ex);
            }
        }
        // An empty cached JSON forces a rebuild even when the info matches.
        if (isMatchLastValues && !TextUtils.isEmpty(lastCompassJson)) {
            return lastCompassJson;
        }
        // 清空并更新
        String oldCompassJson = lastCompassJson;
        JSONObject rouredObject = new JSONObject();
        try {
            // 字段为空时使用空字符串
            final String region = currentCompassInfo != null && currentCompassInfo.getRegion() != null ? currentCompassInfo.getRegion() : "";
            final String cityId = currentCompassInfo != null && currentCompassInfo.getCityId() != null ? currentCompassInfo.getCityId() : "";
            // Example: region "SA" with a null city id gives {"region":"SA","cityId":""}.
            rouredObject.put("region", region);
            rouredObject.put("cityId", cityId);
        } catch (JSONException ex) {
            SailorUtils.logWarnTagged(LOG_TAG, "[罗盘]信息Json序列化出错: " + ex.toString());
            ExceptionReporter.reportNative("[罗盘]信息Json序列化出错", "");
        } finally {
            lastCompassInfo = null;
            lastCompassJson = null;
        }
        String jsonString = rouredObject.toString();
        SailorUtils.logWarnTagged(LOG_TAG, "[罗盘]信息更新, new: " + jsonString + ", old: " + oldCompassJson);

        lastCompassInfo = currentCompassInfo;
        lastCompassJson = jsonString;

        return lastCompassJson;
    }
}
