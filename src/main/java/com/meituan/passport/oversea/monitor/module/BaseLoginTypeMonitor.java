/*
 * Base for API monitors that add a login type to their parameters. setLoginType maps an integer
 * code to a label, and newParams reads that label back.
 */
package com.meituan.passport.oversea.monitor.module;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.passport.oversea.monitor.ApiMonitor;

import java.util.HashMap;

/**
 * 增加了 loginType 字段的公共部分。
 */
public abstract class BaseLoginTypeMonitor extends ApiMonitor {
    public String loginType;

    @NonNull
    @Override
    public final HashMap<String, Object> newParams() {
        final HashMap<String, Object> extra = new HashMap<>();
        // The key is left out while loginType is null or empty, so a monitor whose type was never
        // set yields an empty map.
        if (!TextUtils.isEmpty(this.loginType)) {
            extra.put("loginType", this.loginType);
        }
        return extra;
    }

    /**
     * @param loginType 登录类型
     */
    public final void setLoginType(int loginType) {
        // Only codes 1, 2 and 4 map to labels. Any other code, such as 3, leaves the previous
        // value unchanged.
        if (loginType == 1) {
            this.loginType = "google";
        } else if (loginType == 2) {
            this.loginType = "facebook";
        } else if (loginType == 4) {
            this.loginType = "email";
        }
    }
}
