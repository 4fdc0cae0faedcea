/*
 * Click handler that opens the login help page. buildHelpUrl either returns a URL configured on
 * the SDK manager or builds one from a base chosen by environment mode, plus source, language,
 * region, city and an ext blob of app and device details. onClick opens that URL through
 * SchemeJumpUtil and reports the click, but only while the weakly held activity still exists and
 * is not finishing.
 */
package com.meituan.passport.oversea.view;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.meituan.android.mrn.component.list.turbo.TurboRegistry;
import com.meituan.passport.UserLoginActivity;
import com.meituan.passport.oversea.network.PassportUrls;
import com.meituan.passport.oversea.plugin.PassportSdkManager;
import com.meituan.passport.oversea.utils.ActivityUtils2;
import com.meituan.passport.oversea.utils.AnalyticsReporter;
import com.meituan.passport.oversea.utils.SchemeJumpUtil;
import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.rallavik.android.i18n.I18nEnvironment;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class HelpClickListener implements View.OnClickListener {
    /**
     * Weak so a listener attached to a view does not keep the login activity alive after it
     * closes.
     */
    public final WeakReference<FragmentActivity> activityRef;

    public HelpClickListener(final UserLoginActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public static String buildHelpUrl() {
        final String url = PassportSdkManager.getInstance().getHelpUrl();
        // A non-empty configured URL is returned as is; none of the query parameters below are
        // added to it.
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        //帮助页面
        String baseUrl = PassportUrls.getEnvMode() == 1
                ? "https://support.example/init.html"
                : "https://support-test.example/init.html";

        String from = PassportSdkManager.getInstance().getLoginQuestionType();
        String lang = I18nEnvironment.getCurrent().getLocale().toLanguageTag();
        // Parameters go into a HashMap, so their order in the query string is not fixed; language
        // and locale carry the same language tag.
        Map<String, String> params = new HashMap<>();
        Map<String, String> extParams = new HashMap<>();
        params.put("from", from);
        params.put("language", lang);
        extParams.put("uuid", TurboRegistry.getInstance().getUuid());
        extParams.put("appVer", PassportSdkManager.getInstance().getClientId());
        extParams.put("appName", ActivityUtils2.getCurrentPackageName());
        // ext is the inner map's toString, a single value shaped like {uuid=..., appVer=...,
        // appName=...} in no fixed key order, which the builder then URL-encodes.
        params.put("ext", String.valueOf(extParams));
        params.put("region", PassportSdkManager.getInstance().getRegionCode());
        params.put("cityId", PassportSdkManager.getInstance().getCityId());
        params.put("locale", lang);
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry != null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    @Override
    public final void onClick(View v) {
        AopHelper.trackClick(v);
        final FragmentActivity activity = activityRef != null ? activityRef.get() : null;
        if (activity != null && !activity.isFinishing()) {
            SchemeJumpUtil.openScheme(activity, buildHelpUrl(), new HashMap<String, String>());
            AnalyticsReporter.trackLoginPageClick(activity);
        }
    }
}
