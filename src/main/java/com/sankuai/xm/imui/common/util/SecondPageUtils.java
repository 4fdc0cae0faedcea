/*
 * Opens secondary pages through an ISecondPage service found by the service locator, with each
 * page type gated by its own local config switch. When the switch is off or no service is
 * registered, a call does nothing. Any exception is logged under a method-specific tag and not
 * rethrown, so callers never see a failure.
 */
package com.sankuai.xm.imui.common.util;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.android.loader.impl.control.LogUtils2;
import com.sankuai.xm.base.service.ServiceLocator2;
import com.sankuai.xm.imui.common.panel.plugin.PanelPlugin;
import com.sankuai.xm.imui.localconfig.LocalConfigManager;
import com.sankuai.xm.integration.secondpage.ISecondPage;

public final class SecondPageUtils {
    public static void showAtPage(Activity activity, long chatId, long channelId, @NonNull PanelPlugin plugin) {
        ISecondPage iSecondPage;
        try {
            // The config check runs first, so the service is looked up only when the page is
            // enabled.
            if (!LocalConfigManager.getInstance().isAtPageEnabled() || (iSecondPage = ServiceLocator2.getService(ISecondPage.class)) == null) {
                return;
            }
            iSecondPage.show();
        } catch (Exception e) {
            LogUtils2.logImuiThrowable("SecondPageUtils::getAtPage", e);
        }
    }

    public static void showWebViewPage(Context context, String url, boolean enabled, String title, long id, String source, String extra) {
        ISecondPage iSecondPage;
        try {
            // Same gate as the at-page method, but using the web view page switch.
            if (!LocalConfigManager.getInstance().isWebViewPageEnabled() || (iSecondPage = ServiceLocator2.getService(ISecondPage.class)) == null) {
                return;
            }
            iSecondPage.show();
        } catch (Exception e) {
            LogUtils2.logImuiThrowable("SecondPageUtils::getWebViewPage", e);
        }
    }
}
