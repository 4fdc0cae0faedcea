/*
 * Reports the outcome of the first verification step to SkyeyeCore under the first_verification
 * module. Each event is tagged with the API name of the triggering action, and failures also carry
 * the code and message.
 */
package com.meituan.passport.oversea.monitor.module;

import androidx.annotation.NonNull;

import com.sankuai.meituan.skyeye.library.core.SkyeyeCore;
import com.meituan.passport.oversea.PassportAction;
import com.meituan.passport.oversea.library.OverseaStringIds;
import com.meituan.passport.oversea.monitor.MonitorEvent;
import com.meituan.passport.oversea.utils.I18nStringUtil;

import java.util.HashMap;

public final class FirstVerificationMonitor implements MonitorEvent {
    @NonNull
    @Override
    public final String getName() {
        throw null;
    }

    /**
     * 上报一次验证模块失败事件
     *
     * @param action 当前触发一次验证的action
     * @param code   错误码
     * @param msg    错误文案
     */
    public final void reportFailed(final PassportAction action, final int code, final String msg) {
        final HashMap<String, Object> params = new HashMap<>();
        // A null action gives an empty from value, so reporting works even without a known action.
        params.put("from", action != null ? action.getApiName() : "");
        params.put("code", code);
        params.put("message", msg);
        // A failure carries a localized description and the code and message. The success report
        // below sends only from, through reportSimple.
        SkyeyeCore.reportWithDescribe("first_verification", "first_verification_failed", I18nStringUtil.getLocalString(OverseaStringIds.passport_skyeye_first_verification), params);
    }

    /**
     * 上报验证模块成功事件
     *
     * @param action 当前触发一次验证的action
     */
    public final void reportSuccess(final PassportAction action) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("from", action != null ? action.getApiName() : "");
        SkyeyeCore.reportSimple("first_verification", "first_verification_success", params);
    }
}
