/*
 * Logs the outcome of the locale report sent after login: a failure with the throwable's text, and
 * success only for code 0. Other codes and completion log nothing.
 */
package com.sankuai.sailor.homepage.api.model;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;

import rx.Subscriber;

/**
 * 登录后上报locale的订阅者.
 */
public final class LocaleReportSubscriber extends Subscriber<BaseResponse2<?>> {
    @Override
    public void onError(Throwable th) {
        SailorUtils.info("LocaleReportManager", "after login, locale report failed!" + th.toString());
    }

    @Override
    public void onNext(BaseResponse2<?> baseResponse2) {
        if (baseResponse2.code == 0) {
            SailorUtils.info("LocaleReportManager", "after login, locale report success!");
        }
    }

    @Override
    public void onCompleted() {
    }
}
