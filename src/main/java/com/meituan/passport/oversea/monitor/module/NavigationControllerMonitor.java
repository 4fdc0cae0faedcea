/*
 * Reports a failed lookup of the navigation controller to SkyeyeCore. It records whether the root
 * controller and the toolbar were null, so the two causes can be told apart in the data.
 */
package com.meituan.passport.oversea.monitor.module;

import androidx.annotation.NonNull;

import com.sankuai.meituan.skyeye.library.core.SkyeyeCore;
import com.meituan.passport.oversea.monitor.MonitorEvent;

import java.util.HashMap;

/**
 * 查找 Navigation Controller 异常。
 */
public final class NavigationControllerMonitor implements MonitorEvent {
    @NonNull
    @Override
    public final String getName() {
        throw null;
    }

    /**
     * 上报查找 Controller 异常。
     *
     * @param isRootNull    RootNavigationController 是否为空
     * @param isToolbarNull Toolbar 是否为空
     */
    public static void reportControllerCrash(boolean isRootNull, boolean isToolbarNull) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("isRootNull", isRootNull);
        params.put("isToolbarNull", isToolbarNull);
        // Like the AES reports, the description is a fixed string and is not looked up through
        // I18nStringUtil.
        SkyeyeCore.reportWithDescribe("passport_find_controller", "passport_find_controller_crash"
                , "账号查找 Navigation Controller 异常", params);
    }
}
