/*
 * Prepares risk-control data for ordinary network requests. shouldIntercept asks
 * RiskStrategyManager, after a config refresh, whether a URL belongs to a risk domain.
 * buildYodaHeaders builds a fresh header map from YodaConfirm state and the two PassportUser
 * tokens. appendCommonParams adds identity and client query parameters to a URL, each only when
 * the URL lacks a value for it.
 */
package com.meituan.android.risk.mapi.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.load.model.p;
import com.dianping.video.videofilter.transcoder.format.AppUtils2;
import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.android.risk.mapi.bean.PassportUser;
import com.meituan.android.risk.mapi.strategy.RiskStrategyManager;
import com.meituan.android.yoda.YodaConfirm;

import java.util.HashMap;

/** 普通网络请求工具类 */
public final class RiskMapiUtils {

    /**
     * Returns false for an empty URL, and for a null context when p.appContext() also yields null;
     * the strategy manager is consulted only once a non-null context exists.
     */
    public static boolean shouldIntercept(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (context == null) {
            context = p.appContext();
            if (context == null) {
                return false;
            }
        }
        // The config is refreshed on every call before the domain lookup, so the check runs
        // against whatever strategy the manager holds after that refresh.
        RiskStrategyManager.getInstance().refreshConfig(context);
        return RiskStrategyManager.getInstance().isRiskDomainUrl(url);
    }

    /**
     * Only builds a new map; param is read, never changed. token and ep_token come from deviceId
     * only when param has no non-empty value under that key, so a caller's value takes precedence.
     * Example: param {"token": ""} and risk.token "d1" give token=d1.
     */
    public static HashMap buildYodaHeaders(HashMap param, PassportUser risk, PassportUser enterprise) {
        HashMap header = new HashMap();
        // yodaReady is set to native only when YodaConfirm reports intercept readiness, and
        // yodaVersion only when the version is non-empty; neither depends on param.
        boolean yodaNativeRead = YodaConfirm.isInterceptReady();
        String yodaVersion = YodaConfirm.getVersion();
        if (yodaNativeRead) {
            header.put("yodaReady", "native");
        }
        if (!TextUtils.isEmpty(yodaVersion)) {
            header.put("yodaVersion", yodaVersion);
        }

        if (risk != null && !TextUtils.isEmpty(risk.token)) {
            if (param == null || param.size() == 0) {
                header.put("token", risk.token);
            } else {
                if (!param.containsKey("token") || TextUtils.isEmpty((CharSequence) (param.get("token")))) {
                    header.put("token", risk.token);
                }
            }
        }
        if (enterprise != null && !TextUtils.isEmpty(enterprise.token)) {
            if (param == null || param.size() == 0 || !param.containsKey("ep_token")) {
                header.put("ep_token", enterprise.token);
            } else {
                if (!param.containsKey("ep_token") || TextUtils.isEmpty((CharSequence) (param.get("ep_token")))) {
                    header.put("ep_token", enterprise.token);
                }
            }
        }
        return header;
    }

    /**
     * Returns url unchanged for a null context or empty URL. Every check reads the original uri,
     * so nothing appended in this call affects a later check. A key present with an empty value
     * still counts as missing: a URL ending in ?uuid= keeps that empty pair and gains a second
     * uuid with the looked-up value.
     */
    public static String appendCommonParams(Context context, String url, PassportUser risk, PassportUser enterprise) {
        if (context == null || TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return url;
        }

        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();

        // Example: a URL with ?userid=7 and risk.userId 9 keeps 7 and appends nothing.
        if (TextUtils.isEmpty(uri.getQueryParameter("userid"))
                && risk != null && !TextUtils.isEmpty(risk.userId)) {
            uriBuilder = uriBuilder.appendQueryParameter("userid", risk.userId);
        }

        if (TextUtils.isEmpty(uri.getQueryParameter("uuid"))) {
            // The business-specific uuid for this URL is tried first, with the general uuid as
            // fallback; if both are empty, no uuid is added.
            String uuid = AppUtils2.getUuidByBusiness(context, url);
            if (TextUtils.isEmpty(uuid)) {
                uuid = AppUtils2.getUuid(context);
            }
            if (!TextUtils.isEmpty(uuid)) {
                uriBuilder = uriBuilder.appendQueryParameter("uuid", uuid);
            }
        }

        if (p.isDianpingApp(context) && TextUtils.isEmpty(uri.getQueryParameter("dpid"))) {
            String dpid = AppUtils2.getDpid(context);
            if (!TextUtils.isEmpty(dpid)) {
                uriBuilder = uriBuilder.appendQueryParameter("dpid", dpid);
            }
        }

        if (TextUtils.isEmpty(uri.getQueryParameter("ep_uid"))
                && enterprise != null && !TextUtils.isEmpty(enterprise.userId)) {
            uriBuilder = uriBuilder.appendQueryParameter("ep_uid", enterprise.userId);
        }

        // Platform and version are fixed values, while version name and package name are read
        // through AppUtil on each call.
        if (TextUtils.isEmpty(uri.getQueryParameter("c_sec_platform"))) {
            uriBuilder = uriBuilder.appendQueryParameter("c_sec_platform", "1");
        }

        if (TextUtils.isEmpty(uri.getQueryParameter("c_sec_versionname"))) {
            uriBuilder = uriBuilder.appendQueryParameter("c_sec_versionname",
                    AppUtil.getVersion(context));
        }

        if (TextUtils.isEmpty(uri.getQueryParameter("c_sec_pkgname"))) {
            uriBuilder = uriBuilder.appendQueryParameter("c_sec_pkgname",
                    AppUtil.getPackageName(context));
        }

        if (TextUtils.isEmpty(uri.getQueryParameter("c_sec_version"))) {
            uriBuilder = uriBuilder.appendQueryParameter("c_sec_version", "1.0.0.6");
        }

        return uriBuilder.build().toString();
    }

}
