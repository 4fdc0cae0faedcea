/*
 * Helpers for links that come from outside the app. One strips a fixed path marker to find the
 * target page, and one reads the external_source query value. openExternalPage routes the link
 * with an ExternalPageOpenCallback that records the outcome.
 */
package com.sankuai.sailor.homepage.util;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.waimai.foundation.router.FoundationRouter;

/**
 * 外部链接跳转时Util类
 */
public final class TransferUtil {

    /**
     * 从外部链接获取要跳转的目标URL
     *
     * @param url 外部跳转的链接
     * @return 目标URL
     */
    public static String getTargetPageUrl(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return "";
            }
            String magicUrl = "/courierTransfer";
            if (!url.contains(magicUrl)) {
                return "";
            }
            return url.replace(magicUrl, "");
        } catch (Exception e) {
            SailorUtils.logWarnThrowable("get target page url failed", e);
            return "";
        }
    }

    /**
     * 从外部链接获取目标页面来源
     */
    public static String getSourceFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            Uri uri = Uri.parse(url);
            // Returns null, not an empty string, when the parameter is missing; for a link ending
            // in ?external_source=sms it returns sms.
            return uri.getQueryParameter("external_source");
        } catch (Exception e) {
            SailorUtils.logWarnThrowable("get target page source failed", e);
            return "";
        }
    }

    public static void openExternalPage(Activity activity, String url) {
        FoundationRouter.Request request = new FoundationRouter.Request();
        request.setCallback(new ExternalPageOpenCallback(url, activity));
        request.open(activity, url);
    }
}
