/*
 * Polls the server config API and stores the privacy-phone degrade type in CourierCipStorage under
 * SLPrivacyNumServiceAvailabilityKey. Calling startPolling on the shared instance fetches once at
 * once, then repeats through a Handler at a configured interval. fetchServerConfig skips the
 * request unless the courier is logged in and online-ready.
 */
package com.sankuai.sailor.homepage.api.model;

import android.os.Handler;

import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.homepage.api.bean.PrivacyPhoneConfig;
import com.sankuai.sailor.homepage.api.service.ApiConfigApi;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public final class ServerConfigManager {
    /**
     * Shared instance that owns the polling handler.
     */
    public static final ServerConfigManager instance = new ServerConfigManager();

    public Handler handler;

    /**
     * available already includes login, so the early return fires when either check fails. The
     * request runs on the io scheduler and its result is handled on the main thread. Errors, and
     * responses that are unsuccessful or lack data, leave the stored value unchanged.
     */
    public static void fetchServerConfig() {
        boolean login = LoginManager.getInstance().isLoggedIn();
        boolean available = login && CourierManageModel.getInstance().isOnlineReady();
        if (!login || !available) {
            return;
        }

        Observable<BaseResponse2<PrivacyPhoneConfig>> serverConfigApi = RequestManager.create(ApiConfigApi.class).getConfig();

        serverConfigApi
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Subscriber<BaseResponse2<PrivacyPhoneConfig>>() {
                            @Override
                            public void onNext(BaseResponse2<PrivacyPhoneConfig> config) {
                                if (config == null || !config.isSuccess() || config.data == null) {
                                    return;
                                }
                                CourierCipStorage.getInstance().put("SLPrivacyNumServiceAvailabilityKey", String.valueOf(config.data.privacyPhoneDegradeType));
                            }

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable throwable) {

                            }
                        }
                );
    }

    public final void startPolling() {
        // The interval is read once per startPolling call and defaults to 300000 ms, five minutes.
        // A later config change takes effect only on the next startPolling.
        final int interval = CourierConfig.getInstance().getInt(300000, "serverConfigPollInterval");
        if (handler == null) {
            // new Handler() binds to the calling thread's Looper, so the first call must come from
            // a thread that has one, such as the main thread.
            handler = new Handler();
        }

        // 立即发送一次请求
        fetchServerConfig();

        // 按配置的间隔（默认5分钟）定时发送请求
        if (handler != null) {
            // Clears any pending poll from an earlier startPolling, so calling it again restarts
            // the cycle rather than running two loops.
            handler.removeCallbacksAndMessages(null);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchServerConfig();
                // Reposts itself after each fetch, so polling continues until the handler's
                // callbacks are removed.
                handler.postDelayed(this, interval);
            }
        }, interval);
    }

}
