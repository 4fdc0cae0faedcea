/*
 * Rx subscriber for the locale report sent after login, and it only logs. onNext treats the item
 * as a BaseResponse2 and logs success only when code is 0; any other code logs nothing. onError
 * logs the error text, and completion does nothing.
 */
package com.sankuai.sailor.baseadapter.extension.api;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;

import rx.Subscriber;

public final class LocaleReportSubscriber extends Subscriber {

    @Override
    public void onNext(Object baseResponse) {
        if (((BaseResponse2) baseResponse).code == 0) {
            SailorUtils.logWarnWithTagCopy(
                    "LocaleReportManager", "after login, locale report success!");
        }
    }

    @Override
    public void onError(Throwable e) {
        SailorUtils.logWarnWithTagCopy(
                "LocaleReportManager", "after login, locale report failed!" + e.toString());
    }

    @Override
    public void onCompleted() {

    }
}
