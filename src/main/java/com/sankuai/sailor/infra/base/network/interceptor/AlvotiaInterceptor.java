/*
 * Attaches a token header and an account-id header to outgoing requests, in two interceptor forms:
 * one for the RxInterceptor chain and one for OkHttp. setup stores the AlvotiaHelper service,
 * wires login and region listeners, and calls init now and on every config change. init reads the
 * remote config, initializes the service once, and turns enabled on when the current region is
 * listed. Both interceptors pass requests through untouched unless initialized and enabled are
 * both true. The token arrives through an asynchronous callback and is cached in token; the
 * account id is cached in accountId.
 */
package com.sankuai.sailor.infra.base.network.interceptor;

import android.app.Application;
import android.text.TextUtils;

import androidx.camera.camera2.internal.ArithmeticStringAndBufferSteps;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RxInterceptor;
import com.dianping.nvnetwork.NetworkResponse;
import com.facebook.react.uimanager.h0;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.ResponseBody2;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.base.config.SsoConfig;
import com.sankuai.sailor.infra.base.horn.commonConfig.AlvotiaConfig;
import com.sankuai.sailor.infra.base.horn.commonConfig.InfraCommonConfigManager;
import com.sankuai.sailor.infra.base.network.retrofit.RetrofitManager2;
import com.sankuai.sailor.infra.base.network.util.NetworkUtils2;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.sailor.infra.commons.utils.ThreadUtils2;
import com.sankuai.sailor.infra.provider.ProviderRegistry;
import com.sankuai.sailor.i18n.sdk.I18nManager;
import com.sankuai.sailor.launcher.task.AlvotiaHelper;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Interceptor;
import okhttp3.Response;

import rx.Observable;

public final class AlvotiaInterceptor {
    private static final String TAG = "AlvotiaInterceptorTag";
    private static final String ALVOTIA = "alvotia";
    private static final String ALVOTIA_TOKEN = "incog-token";
    private static final String ALVOTIA_ACCOUNT_ID = "incog-accountid";
    private static final String VIRBIUS_URL = "/api/v1/virbius/riskReview";
    /**
     * Regions in which the headers are sent; filled by init from the config.
     */
    public static final HashSet<String> regions = new HashSet<>();
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    public static final AtomicBoolean enabled = new AtomicBoolean(false);
    /**
     * null means never synced; an empty string means cleared.
     */
    public static final AtomicReference<String> accountId = new AtomicReference<>();
    /**
     * Last non-empty token written by TokenCallback and returned by generateToken.
     */
    public static volatile String token = null;
    public static AlvotiaHelper service;

    /**
     * Asks the service for a fresh token but returns the cached one. The result is whatever
     * TokenCallback last stored: null before the first callback, or an older token unless the
     * service calls back before requestToken returns. Returns null while uninitialized or without
     * a service; an exception from the request is logged and the cached token is still returned.
     */
    public static String generateToken() {
        if (initialized.get() && service != null) {
            try {
                service.requestToken(new TokenCallback());
            } catch (Throwable e) {
                com.dianping.codelog.Utils.SLLogger.warn(TAG,
                        ArithmeticStringAndBufferSteps.appendMessage(e, new StringBuilder("generateRequestToken exception: ")), e);
            }
            return token;
        }
        return null;
    }

    public static RxAlvotiaInterceptor createRxInterceptor() {
        return new RxAlvotiaInterceptor();
    }

    public static OkAlvotiaInterceptor createOkInterceptor() {
        return new OkAlvotiaInterceptor();
    }

    public static final class RxAlvotiaInterceptor implements RxInterceptor {
        @Override
        public Observable<NetworkResponse> intercept(RxInterceptor.Chain chain) {
            Request request = chain.request();
            // Requests pass through unchanged until init has succeeded and the current region is
            // enabled.
            if (!initialized.get() || !enabled.get()) {
                return chain.proceed(request);
            }
            Request.Builder builder = request.newBuilder();
            Map<String, String> headers = request.headers();

            // A null header map skips the token entirely, and a token header that is already
            // present is kept as it is.
            if (headers != null && !headers.containsKey(ALVOTIA_TOKEN)) {
                String token = generateToken();
                if (!TextUtils.isEmpty(token)) {
                    builder.addHeaders(ALVOTIA_TOKEN, token);
                } else {
                    com.dianping.codelog.Utils.SLLogger.warnFormat(TAG, "NvAlvotiaInterceptor token is null, url: {0}, thread: {1}", request.url(), Thread.currentThread().getName());
                }
            }
            // The account id is loaded lazily on first use; after a clear it is empty rather than
            // null, so it is not reloaded here.
            if (accountId.get() == null) {
                syncAccountId();
            }
            String accountIdValue = accountId.get();
            if (!TextUtils.isEmpty(accountIdValue)) {
                builder.addHeaders(ALVOTIA_ACCOUNT_ID, accountIdValue);
            }
            return chain.proceed(builder.build());
        }
    }

    public static final class OkAlvotiaInterceptor implements Interceptor {

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            okhttp3.Request request = chain.request();
            if (!initialized.get() || !enabled.get()) {
                return chain.proceed(request);
            }

            okhttp3.Request.Builder builder = request.newBuilder();
            // Unlike the Rx form, this checks the header value, so a missing token header and an
            // empty one both trigger generation.
            String token = request.header(ALVOTIA_TOKEN);

            if (TextUtils.isEmpty(token)) {
                token = generateToken();
                if (!TextUtils.isEmpty(token)) {
                    builder.addHeader(ALVOTIA_TOKEN, token);
                } else {
                    com.dianping.codelog.Utils.SLLogger.warnFormat(TAG, "OkAlvotiaInterceptor token is null, url: {0}, thread: {1}", request.url(), Thread.currentThread().getName());
                }
            }
            if (accountId.get() == null) {
                syncAccountId();
            }
            String accountIdValue = accountId.get();
            if (!TextUtils.isEmpty(accountIdValue)) {
                builder.addHeader(ALVOTIA_ACCOUNT_ID, accountIdValue);
            }
            return chain.proceed(builder.build());
        }
    }

    /**
     * Runs once directly and again on each config change. A missing or disabled config returns
     * before any state changes, and calls after the first successful initialization only refresh
     * enabled and the account id.
     */
    public static void init(Application application) {
        if (service == null) {
            com.dianping.codelog.Utils.SLLogger.warn(TAG, "sAlvotiaService is null");
            return;
        }
        AlvotiaConfig mAlvotiaConfig = InfraCommonConfigManager.getInstance().getConfig(ALVOTIA, AlvotiaConfig.class, null);
        com.dianping.codelog.Utils.SLLogger.warn(TAG, "alvotia setup: " + mAlvotiaConfig);
        if (mAlvotiaConfig == null || !mAlvotiaConfig.enable) {
            return;
        }
        // An empty region list clears the set, but a non-empty list is added without clearing, so
        // regions from earlier configs stay.
        if (NetworkUtils2.isEmpty(mAlvotiaConfig.regions)) {
            regions.clear();
        } else {
            regions.addAll(mAlvotiaConfig.regions);
        }

        CompassUtil.getI18nClient();
        String region = I18nManager.getInstance().getRegionInfo().region;
        boolean isEnabledRegion = regions.contains(region);
        // getAndSet lets exactly one caller run initAlvotia. Later callers only refresh enabled and
        // the account id.
        boolean initialized = AlvotiaInterceptor.initialized.getAndSet(true);
        if (initialized) {
            updateEnabled(isEnabledRegion);
            syncAccountId();
            com.dianping.codelog.Utils.SLLogger.warn(TAG, "Alvotia duplicate init.");
            return;
        }
        // On failure initialized is reset to false, so updateEnabled, generateToken and
        // syncAccountId below return without effect and the next init call retries initAlvotia.
        try {
            service.initAlvotia(application);
            com.dianping.codelog.Utils.SLLogger.warn(TAG, "Alvotia init done");
        } catch (Throwable e) {
            com.dianping.codelog.Utils.SLLogger.warn(TAG, ArithmeticStringAndBufferSteps.appendMessage(e, new StringBuilder("Alvotia init failed: ")), e);
            AlvotiaInterceptor.initialized.set(false);
        }
        updateEnabled(isEnabledRegion);
        generateToken();
        syncAccountId();
        com.dianping.codelog.Utils.SLLogger.warn(TAG, "init " + region + ", enable: " + isEnabledRegion);
    }

    /**
     * Acts only once initialized with a service. With no cached account id it also clears the id
     * on the service side, and enabling requests a token early so one can already be cached before
     * the first request.
     */
    public static void updateEnabled(boolean enable) {
        if (initialized.get() && service != null) {
            enabled.set(enable);
            if (TextUtils.isEmpty(accountId.get())) {
                try {
                    service.updateAccountId(null);
                } catch (Throwable e) {
                    com.dianping.codelog.Utils.SLLogger.warn(TAG, ArithmeticStringAndBufferSteps.appendMessage(e, new StringBuilder("clearAccountId exception: ")), e);
                }
            }
            if (enable) {
                generateToken();
            }
        }
    }

    /**
     * service is set first, since init and the gated methods return early while it is null. The
     * subscription runs init on an io thread for each config emission, in addition to the direct
     * call at the end.
     */
    public static void setup(Application application, AlvotiaHelper helper) {
        service = helper;
        // When isSailorBD is true a background AlvotiaSetupTask runs; otherwise a
        // UserChangeMisIdObserver watches login token changes. syncAccountId branches on the same
        // check.
        if (com.dianping.codelog.Utils.CodelogUtils.isSailorBD()) {
            ThreadUtils2.execute(new AlvotiaSetupTask());
        } else {
            com.meituan.passport.TokenChangeNotifier.getInstance().addObserver(new UserChangeMisIdObserver());
        }
        try {
            CompassUtil.getI18nClient().addCompassChangeListener(new CompassChangeListener(application));
        } catch (Exception e) {
            com.dianping.codelog.Utils.SLLogger.warn(TAG, "get current region failed", e);
        }
        InfraCommonConfigManager.getInstance().init(application);
        ((RetrofitManager2) ProviderRegistry.getInstance().getClientProvider()).register(AlvotiaApi.class, new VirbiusBaseUrl());
        InfraCommonConfigManager.getInstance().observeConfig().subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(config -> init(application));
        init(application);
    }

    /**
     * Reads the id from SSO when isSailorBD is true and from the platform user id otherwise; an
     * empty value or "-1" counts as no user and clears the id.
     */
    public static void syncAccountId() {
        String accountId;
        if (com.dianping.codelog.Utils.CodelogUtils.isSailorBD()) {
            accountId = SsoConfig.getSsoIdValue();
        } else {
            accountId = PlatformInfo.getInstance().getUserId();
        }
        if (!TextUtils.isEmpty(accountId) && !TextUtils.equals(accountId, "-1")) {
            com.dianping.codelog.Utils.SLLogger.warn(TAG, "setAccountId by first read: " + accountId);
            setAccountId(accountId);
        } else {
            setAccountId(null);
        }
    }

    /**
     * A non-empty id while enabled is passed through h0.bindingAccountId, and the result is pushed
     * to the service only when it differs from the cache. The cache is set only after the push
     * succeeds, so a failed push is retried on the next call. In every other case, including any
     * call while disabled, the cache becomes empty and the service id is cleared.
     */
    public static void setAccountId(String aid) {
        if (initialized.get() && service != null) {
            if (!TextUtils.isEmpty(aid) && enabled.get()) {
                String accountId = h0.bindingAccountId(aid);
                if (!TextUtils.equals(accountId, AlvotiaInterceptor.accountId.get())) {
                    try {
                        service.updateAccountId(accountId);
                        AlvotiaInterceptor.accountId.set(accountId);
                    } catch (Throwable e) {
                        com.dianping.codelog.Utils.SLLogger.error(TAG, "setAccountId exception: " + e.getMessage());
                    }
                }
            } else {
                accountId.set("");
                try {
                    service.updateAccountId(null);
                } catch (Throwable e) {
                    com.dianping.codelog.Utils.SLLogger.error(TAG, "clearAccountId exception: " + e.getMessage());
                }

            }
        }
    }

    /**
     * Form-encoded POST to VIRBIUS_URL carrying one eventId field; its base URL is the one
     * registered in setup.
     */
    public interface AlvotiaApi {
        @FormUrlEncoded
        @POST(VIRBIUS_URL)
        Observable<ResponseBody2> event0(@Field("eventId") int eventId);
    }
}
