/*
 * Reports the courier's system and app locale, both to monitoring and to the server, whenever
 * either language changes. Each listener method first checks that a user is logged in, meaning the
 * id is non-empty and not "-1". It then subscribes to reportLocale with the callback for its kind
 * of change; otherwise it only logs.
 */
package com.sankuai.sailor.baseadapter.extension.courier.i18n;

import android.text.TextUtils;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.base.i18n.LocaleChangeDispatcher;
import com.sankuai.sailor.infra.base.i18n.LocaleManager;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.LocaleApi;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;
import com.sankuai.sailor.infra.provider.config.NetworkProviderConfig;

import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 向服务端上报语言类型
 */
public final class LocaleReporter implements LocaleChangeDispatcher.LocaleChangeListener, LocaleManager.LocaleListener
{
    //单例化容器
    public static final class ReporterHolder {
        /**
         * The shared instance, created when ReporterHolder is first loaded; the listener methods
         * also report through it rather than through this.
         */
        public static final LocaleReporter instance = new LocaleReporter();
    }

    @Override
    public void onLocaleChanged(String locale) {
        String userId = PlatformInfo.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId) && !TextUtils.equals(userId, "-1")) {
            ReporterHolder.instance.reportLocale().subscribe(new AppLocaleCallback());
        } else {
            SailorUtils.logWarnFormattedTagged("LocaleReport", "切换语言成功，当前语言：{0}，用户未登录，取消locale语言上报", locale);
        }
    }

    @Override
    public void onLanguageChanged(String language) {
        String userId = PlatformInfo.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId) && !TextUtils.equals(userId, "-1")) {
            // System-language changes use SystemLocaleCallback, so their log lines differ from the
            // app-locale ones.
            ReporterHolder.instance.reportLocale().subscribe(new SystemLocaleCallback());
        } else {
            SailorUtils.logWarnFormattedTagged("LocaleReport", "切换系统语言成功，当前系统语言：{0}，用户未登录，取消系统语言上报", language);
        }
    }

    public final Observable<BaseResponse2<String>> reportLocale() {
        String sysLocale = LocaleManager.getInstance().getLanguage();
        String appLocale = PlatformInfo.getInstance().getLocaleTag();
        HashMap<String, String> tags = new HashMap<>();
        tags.put("courier_system_locale", sysLocale);
        tags.put("courier_app_locale", appLocale);

        // Both locales go to monitoring under one key before the request is built, so they are
        // recorded even if the request later fails.
        CourierMonitor.getInstance().reportTags("courier_system_locale", tags);

        LocaleApi api = RequestManager.create(LocaleApi.class);
        // The device id is the current value of the device LiveData, which is null if nothing has
        // been posted to it yet.
        String deviceId = (String) NetworkProviderConfig.LiveDataHolder.getDeviceLiveData().getValue();
        int siceType = 3;
        // The network call runs on the io scheduler, and its results are observed on the Android
        // main thread, where the callbacks log.
        return api.reportLocale(deviceId, siceType, appLocale, PlatformInfo.getInstance().getRegion(), sysLocale)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
