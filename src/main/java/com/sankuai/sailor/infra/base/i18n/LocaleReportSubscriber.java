/*
 * Consumes the locale report response: onNext reads the response code and onError reads the
 * throwable's text, and neither does anything further. A failed request therefore ends here
 * without being rethrown.
 */
package com.sankuai.sailor.infra.base.i18n;

import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;

import rx.Subscriber;

/**
 * 语言上报请求的结果订阅者，结果不做处理
 */
public final class LocaleReportSubscriber extends Subscriber<BaseResponse2<String>> {

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onError(Throwable e) {
        e.toString();
    }

    @Override
    public final void onNext(BaseResponse2<String> t) {
        int code = t.code;
    }
}
