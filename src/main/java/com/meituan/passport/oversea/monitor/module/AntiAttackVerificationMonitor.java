/*
 * Reports the outcome of the anti-attack verification step to SkyeyeCore under the
 * anti_attack_verification module. Each event is tagged with the API name of the action that
 * triggered the check.
 */
package com.meituan.passport.oversea.monitor.module;

import androidx.annotation.NonNull;

import com.sankuai.meituan.skyeye.library.core.SkyeyeCore;
import com.meituan.passport.oversea.PassportAction;
import com.meituan.passport.oversea.library.OverseaStringIds;
import com.meituan.passport.oversea.monitor.MonitorEvent;
import com.meituan.passport.oversea.utils.I18nStringUtil;

import java.util.HashMap;

public final class AntiAttackVerificationMonitor implements MonitorEvent {
    @NonNull
    @Override
    public final String getName() {
        throw null;
    }

    /**
     * 上报防刷验证模块失败事件
     *
     * @param action 当前触发防刷的action
     * @param code   错误码
     * @param msg    错误文案
     */
    public final void reportFailed(final PassportAction action, final int code, final String msg) {
        final HashMap<String, Object> params = new HashMap<>();
        // A null action becomes an empty from value instead of a NullPointerException, so callers
        // may pass null.
        params.put("from", action != null ? action.getApiName() : "");
        params.put("code", code);
        params.put("message", msg);
        // A failure carries the code, the message and a localized description. The success report
        // below sends only from, through reportSimple with no description.
        SkyeyeCore.reportWithDescribe("anti_attack_verification", "anti_attack_verification_failed", I18nStringUtil.getLocalString(OverseaStringIds.passport_skyeye_anti_attack_verification_fail), params);
    }

    /**
     * 上报防刷验证模块成功事件
     *
     * @param action 当前触发防刷的action
     */
    public final void reportSuccess(final PassportAction action) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("from", action != null ? action.getApiName() : "");
        SkyeyeCore.reportSimple("anti_attack_verification", "anti_attack_verification_success", params);
    }
}
