/*
 * Keeps the account deregistration status in a single enum instance and adds it to outgoing
 * request headers. request() fetches the status on an io thread when the remote "withdraw" config
 * enables it, and its callbacks store the result as a decimal string in a volatile field.
 * process() later reads that field and puts it under KEY_HEADER when the request path is in the
 * configured URL set. The enable flag and URL set used by process() are read from config once and
 * then cached, so later config changes do not reach it. Until a value has been stored, process()
 * adds nothing.
 */
package com.sankuai.sailor.infra.compliance;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.base.horn.commonConfig.InfraCommonConfigManager;
import com.sankuai.sailor.infra.base.monitor.SailorMonitor;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;
import com.sankuai.sailor.infra.provider.ServiceProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 提供注销接口的服务
 */
@Keep
public enum WithdrawAPI {
    INSTANCE;
    private static final String TAG = WithdrawAPI.class.getSimpleName();
    /**
     * Fallback paths used when the config gives no URL list; also the starting list of a fresh
     * WithdrawAPIBean.
     */
    private static final Set<String> WITHDRAW_DEFAULT_URLS = new HashSet<>();

    /**
     * A "*" entry in the URL set makes every path match.
     */
    private static final String URL_ALL_MATCH = "*";
    public static final String KEY_HEADER = "userDeregisterStatus";

    /**
     * Last stored status as a string such as "1"; null until a request callback writes it. It is
     * volatile because callbacks write it on an io thread while process() reads it on request
     * threads.
     */
    private volatile String withdraw;
    private volatile Set<String> withdrawUrls;
    /**
     * Null means the config has not been read yet; the first condition() call fills it and it is
     * never cleared.
     */
    private volatile Boolean hornWithdrawEnable = null;

    static {
        WITHDRAW_DEFAULT_URLS.add("/api/v4/homePage/homeShopList");
        WITHDRAW_DEFAULT_URLS.add("/api/v2/homePage/homeShopList");
        WITHDRAW_DEFAULT_URLS.add("/api/v4/homePage/homePageInfo");
        WITHDRAW_DEFAULT_URLS.add("/api/v3/homePage/homePageInfo");
        WITHDRAW_DEFAULT_URLS.add("/api/v1/search/searchHotWord");

    }

    /**
     * 注销状态有效且请求地址匹配时，在请求头中携带注销状态
     */
    public void process(Map<String, String> headers, String urlString) {
        // Null headers or an empty URL leave the map untouched.
        if (headers == null || TextUtils.isEmpty(urlString)) {
            return;
        }
        String withdraw = withdraw();
        if (TextUtils.isEmpty(withdraw)) {
            return;
        }
        if (!meet(urlString)) {
            return;
        }
        // "-1" is what failures store, so that value is kept out of the header; "0" (UNKNOWN)
        // still gets sent.
        if (WithdrawResponse.STRING_UNDEFINED.equals(withdraw)) {
            return;
        }
        headers.put(KEY_HEADER, withdraw);
    }

    /**
     * 请求注销状态接口
     */
    public void request() {
        // This check reads the config on every call, unlike the cached flag that process() uses.
        if (!isHornWithdrawEnable()) {
            SailorUtils.logWarnWithTag(TAG, "isHornWithdrawEnable disabled");
            return;
        }

        // With a value already stored, the network call is skipped unless config forces a refresh.
        // For example, the first call sees null and proceeds.
        if (!isHornWithdrawForceUpdate() && !TextUtils.isEmpty(withdraw)) {
            SailorUtils.logWarnWithTag(TAG, "isHornWithdrawForceUpdate  or withdraw is not empty");
            return;
        }

        WithdrawRequestAPI api = RequestManager.create(WithdrawRequestAPI.class);

        // subscribeOn(io) moves the call off the caller's thread; with no observeOn, the callbacks
        // below run there as well.
        api.accountDeregistrationStatus().subscribeOn(Schedulers.io()).subscribe(new Subscriber<BaseResponse2<WithdrawResponse>>() {
            @Override
            public void onCompleted() {
                SailorUtils.logWarnWithTag(TAG, "success");
            }

            @Override
            public void onError(Throwable e) {
                SailorUtils.logWarnWithTag(TAG, "request meet error" + e.getMessage());
                Map<String, String> params = new HashMap<>();
                params.put("curDeregistrationStatus", withdraw);
                params.put("deregistrationStatus", WithdrawResponse.STRING_UNDEFINED);
                params.put("status", "fail");
                params.put("message", e.getMessage());
                report(false, params);
                // Storing "-1" hides the header. Because "-1" is non-empty, later request() calls
                // skip the network unless force update is on.
                updateWithdraw(WithdrawResponse.UNDEFINED);
            }

            @Override
            public void onNext(BaseResponse2<WithdrawResponse> response) {
                Map<String, String> params = new HashMap<>();
                //记录更新前的注销状态
                params.put("curDeregistrationStatus", withdraw);
                // Failure defaults come first; only the branches that succeed or find bad data
                // overwrite status, message and curDeregistrationStatus.
                params.put("status", "fail");
                params.put("deregistrationStatus", withdraw);
                params.put("code", response == null ? "-1" : String.valueOf(response.code));
                params.put("message", response == null ? "" : String.valueOf(response.msg));
                // With no body the stored status stays as it was; only a failure is reported.
                if (response == null || response.data == null) {
                    SailorUtils.logWarnWithTag(TAG, "response is null");
                    report(false, params);
                } else if (response.isFailed()) {
                    SailorUtils.logWarnWithTag(TAG, "response code is error," + response.code);
                    report(false, params);
                } else if (!TextUtils.equals(response.data.uuid, PlatformInfo.getInstance().getUuid())) {
                    SailorUtils.logWarnWithTag(TAG, "response uuid not equals current uuid," + response.data.uuid);
                    params.put("status", "data_error");
                    params.put("message", "uuid_not_match");
                    params.put("curDeregistrationStatus", String.valueOf(WithdrawResponse.UNDEFINED));
                    report(false, params);
                    updateWithdraw(WithdrawResponse.UNDEFINED);
                } else if (response.data.deregistrationStatus == WithdrawResponse.UNKNOWN) {
                    SailorUtils.logWarnWithTag(TAG, "response code is UNKNOWN," + response.data.deregistrationStatus);
                    updateWithdraw(WithdrawResponse.UNKNOWN);
                    params.put("message", "deregistrationStatus_unknown");
                    params.put("status", "data_error");
                    params.put("curDeregistrationStatus", String.valueOf(WithdrawResponse.UNKNOWN));
                    report(true, params);
                } else {
                    SailorUtils.logWarnWithTag(TAG, "response code is " + response.data.deregistrationStatus);
                    updateWithdraw(response.data.deregistrationStatus);
                    params.put("status", "success");
                    params.put("curDeregistrationStatus", String.valueOf(response.data.deregistrationStatus));
                    report(true, params);
                }
            }
        });
    }

    /**
     * 判断该路径是否需要携带注销状态
     */
    private boolean condition(String path) {
        // This uses the cached flag, so a disabled config at first use keeps the header off for
        // the rest of the process.
        if (!hornWithdrawEnable()) {
            return false;
        }
        Set<String> withdrawUrls = withdrawUrls();
        // For example, a set of {"*"} returns true for any path, including an empty one.
        if (withdrawUrls.contains(URL_ALL_MATCH)) {
            return true;
        }
        return withdrawUrls.contains(path);
    }

    /**
     * For example, -1 becomes "-1", the same as WithdrawResponse.STRING_UNDEFINED.
     */
    private void updateWithdraw(int withdraw) {
        this.withdraw = String.valueOf(withdraw);
    }

    private boolean isHornWithdrawForceUpdate() {
        // A missing config yields false, as does a config that never sets the flag.
        WithdrawAPIBean withdrawAPIBean = InfraCommonConfigManager.getInstance().getConfig("withdraw", WithdrawAPIBean.class, new WithdrawAPIBean());
        if (withdrawAPIBean == null) {
            return false;
        }
        return withdrawAPIBean.withdraw_forceupdate;

    }

    /**
     * Double-checked locking on the class object: the config is read at most once, and later calls
     * return the cached Boolean.
     */
    private Boolean hornWithdrawEnable() {
        if (null == hornWithdrawEnable) {
            synchronized (WithdrawAPI.class) {
                if (null == hornWithdrawEnable) {
                    hornWithdrawEnable = isHornWithdrawEnable();
                }
            }
        }
        return hornWithdrawEnable;
    }

    private Set<String> withdrawUrls() {
        if (null == withdrawUrls) {
            synchronized (WithdrawAPI.class) {
                if (null == withdrawUrls) {
                    withdrawUrls = hornWithdrawUrls();
                }
            }
        }
        return withdrawUrls;
    }

    /**
     * A null or empty configured list falls back to the defaults, and the result is a new HashSet
     * copy.
     */
    private Set<String> hornWithdrawUrls() {
        WithdrawAPIBean withdrawAPIBean = InfraCommonConfigManager.getInstance().getConfig("withdraw", WithdrawAPIBean.class, new WithdrawAPIBean());
        List<String> urls = withdrawAPIBean.withdraw_flag_urls;
        if (null == urls || urls.isEmpty()) {
            urls = new ArrayList<>(WITHDRAW_DEFAULT_URLS);
        }
        return new HashSet<>(urls);
    }

    private boolean isHornWithdrawEnable() {
        WithdrawAPIBean withdrawAPIBean = InfraCommonConfigManager.getInstance().getConfig("withdraw", WithdrawAPIBean.class, new WithdrawAPIBean());
        if (withdrawAPIBean == null) {
            return false;
        }
        return withdrawAPIBean.withdraw_flag_enable;
    }

    private String withdraw() {
        return withdraw;
    }

    private boolean meet(String urlString) {
        try {
            Uri uri = Uri.parse(urlString);
            return condition(uri.getPath());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Records 1.0 or 0.0 for the metric with the given tags. Any Throwable is logged and
     * swallowed, so reporting cannot break the request callbacks.
     */
    private void report(boolean isSuccess, Map<String, String> tags) {
        try {
            Context context = PushLogger.getContext();
            ServiceProvider.getNetworkProviderConfig();
            SailorMonitor monitorService = new SailorMonitor(context, 515);
            monitorService.recordValue("SLAccountDeregistrationStatus", isSuccess ? 1.0f : 0.0f, tags);
        } catch (Throwable e) {
            SailorUtils.logWarnWithTag(TAG, "SailorMonitor meet error");
        }
    }

    /**
     * Shape of the "withdraw" config. Field names are the config keys, and the defaults are
     * disabled, no forced refresh and the default URL list.
     */
    @Keep
    public static class WithdrawAPIBean {
        public Boolean withdraw_flag_enable = Boolean.FALSE;
        public Boolean withdraw_forceupdate = Boolean.FALSE;
        public List<String> withdraw_flag_urls = new ArrayList<>(WITHDRAW_DEFAULT_URLS);
    }
}
