/*
 * Picks a page title: the given title when it is non-empty; otherwise, for null or "", the
 * activity's simple class name.
 */
package com.sankuai.sailor.infra.base.router;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sankuai.sailor.infra.contianer.knb.BaseKNBWebViewActivity;

/**
 * 导航路由 -- title相关处理
 */
public final class RouterTitles {

    public static String resolveTitle(@NonNull BaseKNBWebViewActivity activity, String title) {
        return !TextUtils.isEmpty(title) ? title : activity.getClass().getSimpleName();
    }
}
