/*
 * Rewrites each passport request before it is sent: common query parameters are merged into the
 * URL, common form fields are appended to the body, and a routing header is added unless the
 * rollback switch turns it off. intercept runs these steps in that order, each building a new
 * Request2 from the previous one. If any step throws, the request is not sent and the chain gets
 * an IOException instead.
 */
package com.meituan.passport.oversea.network;

import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.load.model.p;
import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.nvnetwork.tnold.secure.SecureUtils;
import com.meituan.android.mrn.component.list.turbo.TurboRegistry;
import com.meituan.android.mrn.util.MrnUtils;
import com.meituan.passport.oversea.plugin.I18nRegionHelper;
import com.meituan.passport.oversea.plugin.PassportSdkManager;
import com.meituan.passport.oversea.utils.ActivityUtils2;
import com.meituan.passport.oversea.utils.RollbackHornUtils;
import com.sankuai.meituan.retrofit2.FormBody;
import com.sankuai.meituan.retrofit2.HttpUrl2;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.RequestBody2;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.rallavik.android.i18n.I18nEnvironment;

import java.io.IOException;

/**
 * network interceptor for add common params and body
 */
public final class PassportDefaultInterceptor implements Interceptor {

    @Override
    public final RawResponse intercept(Interceptor.Chain chain) throws IOException {
        // Stays null if any rebuilding step throws; that null is what selects the IOException path
        // below.
        Request2 localRequest = null;
        Throwable exception = null;
        try {
            Request2 originalRequest = chain.request();
            HttpUrl2 httpUrl = HttpUrl2.parse(originalRequest.url());
            String urlStr = appendQueryParams(httpUrl.toString());
            localRequest = originalRequest.newBuilder().url(urlStr).build();
            localRequest = appendCommonBody(localRequest);

            if (!RollbackHornUtils.isAddHeaderDisabled()) {
                localRequest = localRequest.newBuilder().addHeader("sailor-net-flag", "MTPT.Passport").build();
            }
        } catch (final Exception e) {
            MrnUtils.logPassportEvent("PassportDefaultInterceptor.intercept", "exception is : ", e.getMessage());
            // Only the message of the original exception is kept; its type and stack trace are not
            // carried into the IOException.
            exception = new Throwable(e.getMessage());
            SecureUtils.warmUpPassport();
        }
        if (localRequest == null) {
            throw new IOException(exception);
        } else {
            // chain.proceed sits outside the try, so errors from the network call itself propagate
            // unchanged instead of being logged here.
            return chain.proceed(localRequest);
        }
    }

    public static String appendQueryParams(final String urlStr) {
        Uri uri = Uri.parse(urlStr);
        Uri.Builder uriBuilder = null == uri ? null : uri.buildUpon();
        // If the string yields no builder, the URL is returned untouched and none of the
        // parameters are added.
        if (uriBuilder == null) {
            return urlStr;
        }

        // uuid
        final String uuid = TurboRegistry.getInstance().getUuid();
        if (TextUtils.isEmpty(uri.getQueryParameter("uuid"))) {
            uriBuilder.appendQueryParameter("uuid", uuid);
        }

        // language
        final String lang = I18nEnvironment.getCurrent().getLocale().toLanguageTag();
        if (TextUtils.isEmpty(uri.getQueryParameter("lang"))) {
            uriBuilder.appendQueryParameter("lang", lang);
        }

        // version_name is filled from the SDK client id.
        final String versionName = PassportSdkManager.getInstance().getClientId();
        if (TextUtils.isEmpty(uri.getQueryParameter("version_name"))) {
            uriBuilder.appendQueryParameter("version_name", versionName);
        }

        // add sdk_version
        if (TextUtils.isEmpty(uri.getQueryParameter("sdk_version"))) {
            uriBuilder.appendQueryParameter("sdk_version", "0.1.65-d.14");
        }

        final String joinKey = PassportSdkManager.getInstance().getJoinKey();
        if (TextUtils.isEmpty(uri.getQueryParameter("joinkey"))) {
            uriBuilder.appendQueryParameter("joinkey", joinKey);
        }

        if (TextUtils.isEmpty(uri.getQueryParameter("package_name"))) {
            uriBuilder.appendQueryParameter("package_name", ActivityUtils2.getCurrentPackageName());
        }

        if (TextUtils.isEmpty(uri.getQueryParameter("region"))) {
            uriBuilder.appendQueryParameter("region", PassportSdkManager.getInstance().getRegionCode());
        }

        if (TextUtils.isEmpty(uri.getQueryParameter("cityId"))) {
            uriBuilder.appendQueryParameter("cityId", PassportSdkManager.getInstance().getCityId());
        }

        // appId is added only while the rollback switch leaves it enabled.
        if (!RollbackHornUtils.isGetParamsFromCompassDisabled()) {
            if (TextUtils.isEmpty(uri.getQueryParameter("appId"))) {
                uriBuilder.appendQueryParameter("appId", I18nRegionHelper.getAppId());
            }
        }

        // registerRegion is only added while the EU migration change is enabled
        if (!RollbackHornUtils.isEUMigrationChangeDisabled()) {
            if (TextUtils.isEmpty(uri.getQueryParameter("registerRegion"))) {
                String regionCode = I18nRegionHelper.getInstance().loadRegisterRegion();
                // An empty stored register region is skipped rather than sent as an empty
                // parameter.
                if (!TextUtils.isEmpty(regionCode)) {
                    uriBuilder.appendQueryParameter("registerRegion", regionCode);
                }
            }
        }


        return uriBuilder.toString();
    }

    /**
     * Appends the common fields to whatever form body the request already carries, then replaces
     * the body with the joined string. Example: an original body a=1 becomes a=1&device_type=1
     * followed by the other common fields; with an empty original body no leading & is written.
     */
    public static Request2 appendCommonBody(final Request2 originalRequest2) {
        // device info
        String deviceType = String.valueOf(1);

        //common body
        FormBody.Builder commonBodyBuilder = new FormBody.Builder();

        commonBodyBuilder.add("device_type", deviceType);
        commonBodyBuilder.add("device_id", "");

        // tk_context_plain is sent only when token standardization is enabled and the region
        // helper returns a non-empty value.
        if (!RollbackHornUtils.isTokenStandardizationDisabled()) {
            String tkContextPlain = I18nRegionHelper.getInstance().getEncodedRegion();
            if (!TextUtils.isEmpty(tkContextPlain)) {
                commonBodyBuilder.add("tk_context_plain", tkContextPlain);
            }
        }

        FormBody parameters = commonBodyBuilder.build();

        String originalBody = SailorUtils.bodyToString(originalRequest2.body());
        String newBodyString = originalBody + (originalBody.length() > 0 ? "&" : "") + SailorUtils.bodyToString(parameters);
        // The new body is always labelled form-urlencoded UTF-8, whatever content type the
        // original body had.
        RequestBody2 newBody = RequestBody2.create("application/x-www-form-urlencoded;charset=UTF-8", newBodyString.getBytes());

        Request2.Builder builder = originalRequest2.newBuilder();
        builder.body(newBody);

        return builder.build();
    }
}
