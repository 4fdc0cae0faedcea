/*
 * Rx subscriber for the locale report sent after the system language changes. It only logs: a
 * warning on failure or when the response code is 0, and nothing on completion.
 */
package com.sankuai.sailor.baseadapter.extension.courier.i18n;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;

import rx.Subscriber;

/**
 * 切换系统语言回调
 */
public final class SystemLocaleCallback extends Subscriber<BaseResponse2<?>>
{
    @Override
    public void onCompleted() { }

    @Override
    public void onError(Throwable e) {
        SailorUtils.logWarnWithTagCopy("LocaleReportManager", "after system locale changed, locale report failed!" + e.toString());
    }

    @Override
    public void onNext(BaseResponse2<?> baseResponse2) {
        // Non-zero codes produce no log line.
        if (baseResponse2.code == 0) {
            SailorUtils.logWarnWithTagCopy("LocaleReportManager", "after system locale changed, locale report success!");
        }
    }
}
