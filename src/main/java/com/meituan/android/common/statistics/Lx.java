/*
 * Exposes static statistics entry points that run in-process through StatisticsDelegate and
 * PageInfoManager, or are sent through ProcessController.execMethod with a numeric id and a
 * parameter map when LXAppUtils.isSupportedOnNonMainProcess returns true. Most getters take one
 * path or the other. Setters such as setDefaultChannelName and updateDefaultEnvironment apply the
 * change locally first and then also forward it. Page-keyed getters fall back to local page info
 * or to the global variant when the key is empty or unknown. Forwarded results are cast directly
 * to the expected return type.
 */
package com.meituan.android.common.statistics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.bindingx.core.internal.b;
import com.meituan.android.common.statistics.cat.LxMonitorManager;
import com.meituan.android.common.statistics.ipc.independent.ProcessController;
import com.meituan.android.common.statistics.pageinfo.PageInfo;
import com.meituan.android.common.statistics.pageinfo.PageInfoManager;
import com.meituan.android.common.statistics.utils.LXAppUtils;

import java.util.HashMap;
import java.util.Map;

// On non-main processes calls are forwarded through ProcessController by numeric method id.
public class Lx {

    /**
     * An empty key returns an empty string without any lookup. Otherwise the cid comes from the
     * other process (id 30023, key under "pageInfoKey") or from StatisticsDelegate locally.
     */
    public static String getCid(@NonNull String pageKey) {
        if (TextUtils.isEmpty(pageKey)) {
            return "";
        }
        Context context = Statistics.getContext();
        if (LXAppUtils.isSupportedOnNonMainProcess(context)) {
            Map<String, Object> params = b.mapOf("pageInfoKey", pageKey);
            return (String) ProcessController.getInstance().execMethod(context, 30023, params);
        }

        return StatisticsDelegate.getInstance().getCid(pageKey);
    }

    /**
     * 获取全局环境变量
     */
    public static Map<String, String> getCustomEnvironment() {
        // Forwarded with no parameters under id 30024; the result is cast to a string map as-is.
        Context context = Statistics.getContext();
        if (LXAppUtils.isSupportedOnNonMainProcess(context)) {
            return (Map<String, String>) ProcessController.getInstance().execMethod(context, 30024, null);
        }
        return StatisticsDelegate.getInstance().getCustomEnvironment();
    }

    /**
     * The forwarded path reads the channel name under id 30002; the local path asks
     * StatisticsDelegate.
     */
    public static String getDefaultChannelName() {
        Context context = Statistics.getContext();
        if (LXAppUtils.isSupportedOnNonMainProcess(context)) {
            return (String) ProcessController.getInstance().execMethod(context, 30002, null);
        }

        return StatisticsDelegate.getInstance().getDefaultChannelName();
    }

    /**
     * Local page info is tried first: an empty key means the current page, otherwise the page
     * registered under pageKey. The remote call (id 30013) is made only when that lookup gives
     * null, and a null key is sent as an empty string. A non-empty remote result wins; otherwise
     * the method returns the local cid, or an empty string when no page info exists.
     */
    public static String getPageNameInner(@Nullable String pageKey) {
        PageInfo pageInfo = TextUtils.isEmpty(pageKey) ? PageInfoManager.getInstance().getCurrentPageInfo() : PageInfoManager.getInstance().getPageInfo(pageKey);
        Context context = Statistics.getContext();
        String result = "";
        if (pageInfo == null && LXAppUtils.isSupportedOnNonMainProcess(context)) {
            Map<String, Object> params = new HashMap<>();
            params.put("pageInfoKey", pageKey == null ? result : pageKey);
            result = (String) ProcessController.getInstance().execMethod(context, 30013, params);
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }
        return pageInfo != null ? pageInfo.getCid() : "";
    }

    /**
     * Uses the same local-first pattern for the current page's referrer, calling id 30014 without
     * parameters. It falls back to the local ref, or to an empty string when there is no current
     * page.
     */
    public static String getRefPageNameInner() {
        PageInfo pageInfo = PageInfoManager.getInstance().getCurrentPageInfo();
        Context context = Statistics.getContext();
        String result = "";
        if (pageInfo == null && LXAppUtils.isSupportedOnNonMainProcess(context)) {
            result = (String) ProcessController.getInstance().execMethod(context, 30014, null);
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }
        return pageInfo == null ? "" : pageInfo.getRef();
    }


    /**
     * Global variant: passes an empty key to StatisticsDelegate locally, and no parameters on the
     * forwarded call (id 30012).
     */
    public static String getRefRequestId() {
        Context context = Statistics.getContext();
        if (LXAppUtils.isSupportedOnNonMainProcess(context)) {
            return (String) ProcessController.getInstance().execMethod(context, 30012, null);
        }
        return StatisticsDelegate.getInstance().getRefRequestId("");
    }

    /**
     * Global variant: passes an empty key locally, and no parameters on the forwarded call (id
     * 30010).
     */
    public static String getRequestId() {
        Context context = Statistics.getContext();
        if (LXAppUtils.isSupportedOnNonMainProcess(context)) {
            return (String) ProcessController.getInstance().execMethod(context, 30010, null);
        }
        return StatisticsDelegate.getInstance().getRequestId("");
    }

    /**
     * An empty key returns an empty string here, whereas getRequestId(String) falls back to the
     * global id.
     */
    public static String getRequestIdForPage(String pageInfoKey) {
        if (TextUtils.isEmpty(pageInfoKey)) {
            return "";
        }
        Context context = Statistics.getContext();
        if (LXAppUtils.isSupportedOnNonMainProcess(context)) {
            Map<String, Object> params = b.mapOf("pageInfoKey", pageInfoKey);
            return (String) ProcessController.getInstance().execMethod(context, 30011, params);
        }
        return StatisticsDelegate.getInstance().getRequestIdForPage(pageInfoKey);
    }

    /**
     * Acts only in-process; when forwarding applies, nothing is saved and nothing is sent.
     */
    public static void onSaveInstanceState(@NonNull Activity activty, Bundle outState) {
        Context context = activty.getApplicationContext();
        if (!LXAppUtils.isSupportedOnNonMainProcess(context)) {
            StatisticsDelegate.getInstance().onSaveInstanceState(activty, outState);
        }
    }

    /**
     * The forwarded call passes the activity itself, not its application context, as the
     * execMethod context; the local path calls newOnStop.
     */
    public static void quitEvent(@NonNull Activity activty) {
        Context context = activty.getApplicationContext();
        if (LXAppUtils.isSupportedOnNonMainProcess(context)) {
            ProcessController.getInstance().execMethod(activty, 30006, null);
            return;
        }
        StatisticsDelegate.getInstance().newOnStop(activty);
    }

    /**
     * Always registers the identify in the local PageInfoManager, then also passes it to
     * StatisticsDelegateRemote when forwarding applies.
     */
    public static void resetPageIdentify(String pageInfoKey, @NonNull String identify) {
        PageInfoManager.getInstance().addPageInfo(pageInfoKey, identify);
        Context context = Statistics.getContext();
        if (LXAppUtils.isSupportedOnNonMainProcess(context)) {
            StatisticsDelegateRemote.getInstance().resetPageIdentify(pageInfoKey, identify);
        }
    }

    /**
     * Steps run in order: the local delegate update, then the optional forward (id 30003), then a
     * monitor log of the new name, which runs on both paths.
     */
    public static void setDefaultChannelName(String name) {
        StatisticsDelegate.getInstance().setDefaultChannelName(name);
        Context context = Statistics.getContext();
        if (LXAppUtils.isSupportedOnNonMainProcess(context)) {
            Map<String, Object> params = b.mapOf("defaultChannelName", name);
            ProcessController.getInstance().execMethod(context, 30003, params);
        }
        LxMonitorManager.getInstance().logDefaultChannelChange(name);
    }

    /**
     * Counterpart of quitEvent: forwards id 30005 with the activity, or calls newOnStart locally.
     */
    public static void startEvent(@NonNull Activity activity) {
        Context context = activity.getApplicationContext();
        if (LXAppUtils.isSupportedOnNonMainProcess(context)) {
            ProcessController.getInstance().execMethod(activity, 30005, null);
            return;
        }
        StatisticsDelegate.getInstance().newOnStart(activity);
    }

    /**
     * Applies the single key/value pair locally, then wraps it as a one-entry map under "envMap"
     * and forwards it with id 30000.
     */
    public static void updateDefaultEnvironment(String key, String value) {
        StatisticsDelegate.getInstance().updateDefaultEnvironment(key, value);
        Context context = Statistics.getContext();
        if (LXAppUtils.isSupportedOnNonMainProcess(context)) {
            Map<String, String> envMap = b.mapOf(key, value);
            Map<String, Object> params = new HashMap<>();
            params.put("envMap", envMap);
            ProcessController.getInstance().execMethod(context, 30000, params);
        }
    }

    /**
     * 获取对应PageInfo的refRequestId 若pageInfoKey为null或空串 会使用全局refRequestId
     */
    public static String getRefRequestId(@Nullable String pageInfoKey) {
        // Locally, a key with no registered page also falls back to the global value. The
        // forwarded call sends the key with id 30012, the same id the no-argument overload sends
        // without parameters.
        if (TextUtils.isEmpty(pageInfoKey)) {
            return getRefRequestId();
        }
        Context context = Statistics.getContext();
        if (LXAppUtils.isSupportedOnNonMainProcess(context)) {
            Map<String, Object> params = b.mapOf("pageInfoKey", pageInfoKey);
            return (String) ProcessController.getInstance().execMethod(context, 30012, params);
        }

        PageInfo pageInfo = PageInfoManager.getInstance().getPageInfo(pageInfoKey);
        return pageInfo == null ? getRefRequestId() : pageInfo.getRequestRefId();
    }

    /**
     * Mirrors getRefRequestId(String): empty or unknown keys resolve to the global request id, and
     * id 30010 carries the key on the forwarded path.
     */
    public static String getRequestId(@Nullable String pageInfoKey) {
        if (TextUtils.isEmpty(pageInfoKey)) {
            return getRequestId();
        }
        Context context = Statistics.getContext();
        if (LXAppUtils.isSupportedOnNonMainProcess(context)) {
            Map<String, Object> params = b.mapOf("pageInfoKey", pageInfoKey);
            return (String) ProcessController.getInstance().execMethod(context, 30010, params);
        }

        PageInfo pageInfo = PageInfoManager.getInstance().getPageInfo(pageInfoKey);
        return pageInfo == null ? getRequestId() : pageInfo.getRequestId();
    }

    /**
     * Tries local page info first, then remote id 30014 with the key only when none exists. The
     * last resort is the current-page referrer, which may itself make a parameterless 30014 call.
     */
    public static String getRefPageNameInner(@Nullable String pageInfoKey) {
        if (TextUtils.isEmpty(pageInfoKey)) {
            return getRefPageNameInner();
        }
        PageInfo pageInfo = PageInfoManager.getInstance().getPageInfo(pageInfoKey);
        Context context = Statistics.getContext();
        String result = "";
        if (pageInfo == null && LXAppUtils.isSupportedOnNonMainProcess(context)) {
            Map<String, Object> params = b.mapOf("pageInfoKey", pageInfoKey);
            result = (String) ProcessController.getInstance().execMethod(context, 30014, params);
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }
        return pageInfo == null ? getRefPageNameInner() : pageInfo.getRef();
    }


    /**
     * Map variant: applies the whole map locally, then forwards it through
     * StatisticsDelegateRemote rather than calling execMethod directly.
     */
    public static void updateDefaultEnvironment(Map<String, String> envMap) {
        StatisticsDelegate.getInstance().updateDefaultEnvironment(envMap);
        Context context = Statistics.getContext();
        if (LXAppUtils.isSupportedOnNonMainProcess(context)) {
            StatisticsDelegateRemote.getInstance().updateDefaultEnvironment(envMap);
        }
    }
}
