/*
 * Builds in-app URLs and launches them as intents. getH5Url prefixes a path resource with the
 * online or test web domain. openSetPasswordPage adds locale and service parameters to the
 * set-password path. openUrlInApp appends the parameters, wraps any URL not already on the app's
 * own scheme inside it, and starts the intent from a Context or a Fragment. openScheme passes its
 * arguments straight to openUrlInApp.
 */
package com.meituan.passport.oversea.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.dianping.base.push.pushservice.PushLogger;
import com.meituan.passport.oversea.library.OverseaStringIds;
import com.meituan.passport.oversea.network.PassportUrls;
import com.meituan.passport.oversea.plugin.PassportSdkManager;
import com.rallavik.android.i18n.I18nEnvironment;

import java.util.HashMap;
import java.util.Map;

public final class SchemeJumpUtil {

    /**
     * Env mode 1 picks the online domain and anything else the test domain; an empty path yields
     * "", which makes openUrlInApp return without launching.
     */
    public static String getH5Url(@StringRes int urlType, Context context) {
        if (context == null) {
            return "";
        }
        String h5Url = context.getString(urlType);
        if (TextUtils.isEmpty(h5Url)) {
            return "";
        }
        return PassportUrls.getEnvMode() == 1 ? (context.getString(OverseaStringIds.passport_h5_online_domain) + h5Url) : (context.getString(OverseaStringIds.passport_h5_test_domain) + h5Url);
    }

    public static void openSetPasswordPage(Object object, Context context) {
        HashMap<String, String> params = new HashMap<>();
        // Falls back to "en" when the I18n environment, its locale or the locale's language tag is
        // missing.
        String language = "en";
        if (I18nEnvironment.getCurrent() != null && I18nEnvironment.getCurrent().getLocale() != null && !TextUtils.isEmpty(I18nEnvironment.getCurrent().getLocale().toLanguageTag())) {
            language = I18nEnvironment.getCurrent().getLocale().toLanguageTag();
        }
        params.put("locale", language);
        params.put("service", AnalyticsReporter.getInstance().getUserTypeEnglish());
        // object may be a Context or a Fragment and is passed on unchanged; context is used only
        // to resolve the URL strings.
        openUrlInApp(object, getH5Url(OverseaStringIds.passport_set_password_url_path, context), params);
    }

    public static void openScheme(Context context, String url, HashMap<String, String> params) {
        openUrlInApp(context, url, params);
    }

    public static void openUrlInApp(Object object, String originUrl, HashMap<String, String> params) {
        if (object == null || TextUtils.isEmpty(originUrl)) {
            return;
        }
        Uri.Builder builder = Uri.parse(originUrl).buildUpon();
        // params must be non-null, and each entry becomes a query parameter: {"locale":"en"} turns
        // a URL ending in /p into one ending in /p?locale=en.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry != null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }

        String simpleUrl = builder.build().toString();
        final String prefix = PassportSdkManager.getInstance().getAppKey();
        final String innerName = PassportSdkManager.getInstance().getInnerUrl();
        Uri finalUri = null;
        // A URL already on the app's scheme is launched as is. Any other URL is decoded and set as
        // the parameter named by getInnerUrl on a URI built from the prefix, giving P?N=<url> for
        // prefix P and name N. Decoding first stops the parameter from being encoded twice,
        // because appendQueryParameter encodes it again.
        if (simpleUrl.startsWith(prefix + "://")) {
            finalUri = Uri.parse(simpleUrl);
        } else {
            try {
                // 非本应用 scheme 的链接作为参数包装进应用 scheme
                finalUri = Uri.parse(prefix)
                        .buildUpon()
                        .appendQueryParameter(innerName, Uri.decode(simpleUrl))
                        .build();
            } catch (Exception ignored) {
            }
        }

        // If wrapping threw, finalUri is still null and the intent is sent with no data.
        Intent intent = new Intent();
        intent.setData(finalUri);
        // setPackage limits the intent to this app's own components; PushLogger.getContext() must
        // be non-null here.
        intent.setPackage(PushLogger.getContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Fragments launch with request code 101 so the fragment can receive a result. Any
            // other object type starts nothing, and launch errors such as a missing activity are
            // swallowed.
            if (object instanceof Context) {
                ((Context) object).startActivity(intent);
            } else if (object instanceof Fragment) {
                ((Fragment) object).startActivityForResult(intent, 101);
            }
        } catch (Exception ignored) {
        }
    }

}
