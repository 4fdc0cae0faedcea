/*
 * Pairs an action name with optional string data and can test whether it carries a given action.
 */
package com.meituan.banma.csi.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.banma.base.common.model.BaseBean;

public class CsiEvent extends BaseBean {
    @NonNull
    public String action;
    @Nullable
    public String data;

    public CsiEvent(@NonNull String action, @Nullable String data) {
        this.action = action;
        this.data = data;
    }

    /**
     * TextUtils.equals is null-safe, so match(null) is true only when this.action is also null,
     * and never throws.
     */
    public boolean match(String action) {
        return TextUtils.equals(action, this.action);
    }

    @Override
    public String toString() {
        return "CsiEvent{" +
                "action='" + action + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
