/*
 * Detects route ids registered through @RouterId that clash with the native registration map. Each
 * clash is logged and, in debug builds, shown as a toast; neither map is changed.
 */
package com.meituan.banma.router.base.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.AppUtils;
import com.meituan.banma.base.common.utils.BmToast;

import java.util.Map;

public class RouterRegisterChecker {

    private static final String TAG = "RouterRegisterChecker";

    /**
     * 冲突检测
     * @param source 当前map
     * @param id 被查找的id
     * @param target 目标值
     */
    public static void check(@NonNull Map<String, String> source, String id, String target) {
        // A clash needs the id to exist in source with a different page. TextUtils.equals treats
        // two nulls as equal.
        if (source.containsKey(id) && !TextUtils.equals(source.get(id), target)) {
            LogUtils.e(TAG, "@RouterId 注册的路由Id与Native 原始注册的冲突！" +
                    " id: " + id
                    + ", native注册页面:" + source.get(id)
                    + ", @RouterId注册页面:" + target
            );
            if (AppUtils.isDebug(CommonAgent.getApplication())) {
                BmToast.show("@RouterId 注册的路由Id与Native 原始注册的冲突！id:" + id, false);
            }
        }
    }

    /**
     * 冲突检测
     * @param source 目标开来源map
     * @param target 带冲突检测的map
     */
    public static void check(@NonNull Map<String, String> source, Map<String, String> target) {
        // A null or empty target means there is nothing to check. Otherwise each entry is checked
        // against source.
        if (target == null || target.size() <= 0) {
            return;
        }
        for (Map.Entry<String, String> routerEntry : target.entrySet()) {
            check(source, routerEntry.getKey(), routerEntry.getValue());
        }
    }

}
