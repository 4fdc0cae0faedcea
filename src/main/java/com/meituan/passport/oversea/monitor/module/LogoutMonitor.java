/*
 * Reports logouts to SkyeyeCore under passport_logout. An abnormal logout sends the token, the
 * caller info from LogoutUtils, whether the current process is the main one, and details from
 * LogoutInfo when given. A normal logout sends no parameters.
 */
package com.meituan.passport.oversea.monitor.module;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.bindingx.core.internal.b;
import com.sankuai.meituan.skyeye.library.core.SkyeyeCore;
import com.dianping.base.push.pushservice.PushLogger;
import com.meituan.passport.oversea.library.OverseaStringIds;
import com.meituan.passport.oversea.monitor.MonitorEvent;
import com.meituan.passport.oversea.utils.I18nStringUtil;
import com.meituan.passport.oversea.utils.LogoutUtils;
import com.meituan.passport.pojo.LogoutInfo;
import com.sankuai.common.utils.ProcessUtils;

import java.util.HashMap;

public final class LogoutMonitor implements MonitorEvent {
    @NonNull
    @Override
    public final String getName() {
        throw null;
    }

    /**
     * 异常退出。
     *
     * @param token      本次退出登录的 token
     * @param logoutInfo 退出登录的附加信息
     */
    public static void reportAbnormalLogout(String token, @Nullable LogoutInfo logoutInfo) {
        HashMap<String, Object> extra = b.mapOf("token", token);
        // Records the caller info held by the LogoutUtils singleton, so the abnormal report shows
        // which code path started the logout.
        extra.put("methodDetail", LogoutUtils.getInstance().getCallerInfo());
        // The main-process check uses the context that PushLogger.getContext returns.
        extra.put("isMainProcess", ProcessUtils.isMainProcess(PushLogger.getContext()));
        // logoutInfo is nullable. When it is absent, the componentName, logoutScenes and extraInfo
        // keys are left out instead of being set to null.
        if (logoutInfo != null) {
            extra.put("componentName", logoutInfo.getComponentName());
            extra.put("logoutScenes", logoutInfo.getLogoutScene());
            extra.put("extraInfo", logoutInfo.getLogoutExtraInfo());
        }
        SkyeyeCore.reportWithDescribe("passport_logout", "passport_logout_abnormal", I18nStringUtil.getLocalString(OverseaStringIds.passport_skyeye_negative_logout), extra);
    }

    /**
     * 正常退出。
     */
    public static void reportNormalLogout() {
        // Uses reportSimple with null parameters and no description, unlike the abnormal report.
        SkyeyeCore.reportSimple("passport_logout", "passport_logout_normal", null);
    }
}
