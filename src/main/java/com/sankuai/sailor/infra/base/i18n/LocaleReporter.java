/*
 * Sends the user's locale to the server when a locale change is dispatched to it. onLocaleChanged
 * skips users who are not logged in, then subscribes LocaleReportSubscriber to the request from
 * reportLocale. reportLocale uses the B-side endpoint for merchant, partner or BD apps and the
 * C-side endpoint otherwise. Both take the user id, locale tag and region from PlatformInfo; only
 * the C side adds the language from LocaleManager.
 */
package com.sankuai.sailor.infra.base.i18n;

import android.text.TextUtils;

import com.dianping.codelog.Utils.CodelogUtils;
import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.LocaleApi;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 语言变化后向服务端上报当前用户的语言
 */
public final class LocaleReporter implements LocaleChangeDispatcher.LocaleChangeListener {
    private static final String LOG_TAG = "LocaleReport";

    @Override
    public final void onLocaleChanged(String target) {
        // target is only logged; the request takes its values from PlatformInfo and LocaleManager.
        String destUser = PlatformInfo.getInstance().getUserId();
        // An empty user id or "-1" counts as not logged in.
        if (TextUtils.isEmpty(destUser) || TextUtils.equals(destUser, "-1")) { // 未登录时不上报Locale
            SailorUtils.logWarnFormattedTagged(LOG_TAG, "切换语言成功，当前语言：{0}，用户未登录，取消locale语言上报", target);
            return;
        }
        // Calls through the holder singleton, not through this instance; results and errors go to
        // LocaleReportSubscriber.
        LocaleReporterHolder.instance.reportLocale().subscribe(new LocaleReportSubscriber());
    }

    public static final class LocaleReporterHolder {
        public static final LocaleReporter instance = new LocaleReporter();
    }

    public LocaleReporter() {
    }

    /**
     * C端/B端语言变更上报接口
     */
    public final Observable<BaseResponse2<String>> reportLocale() {
        if (CodelogUtils.isSailorMerchant() || CodelogUtils.isSailorPartner() || CodelogUtils.isSailorBD()) {
            // The B-side call carries no language value. Both branches run the network work on the
            // io scheduler and deliver results on the Android main thread.
            return RequestManager.create(LocaleApi.class)
                                 .reportLocaleB(
                                         PlatformInfo.getInstance().getUserId(),
                                         1,
                                         PlatformInfo.getInstance().getLocaleTag(),
                                         PlatformInfo.getRegion())
                                 .subscribeOn(Schedulers.io())
                                 .observeOn(AndroidSchedulers.mainThread());
        }
        // May be null if LocaleManager.setLanguage has not run yet.
        String target = LocaleManager.getInstance().getLanguage();
        return RequestManager.create(LocaleApi.class)
                             .reportLocale(
                                     PlatformInfo.getInstance().getUserId(),
                                     1,
                                     PlatformInfo.getInstance().getLocaleTag(),
                                     PlatformInfo.getRegion(),
                                     target)
                             .subscribeOn(Schedulers.io())
                             .observeOn(AndroidSchedulers.mainThread());
    }
}
