/*
 * Receives the Boolean result of one key report on the main thread. The result and completion are
 * ignored; errors are only logged under the I18nKeyReporter tag.
 */
package com.sankuai.sailor.infra.commons.i18nKeyReport;

import com.dianping.codelog.Utils.SailorUtils;

import rx.Subscriber;

public final class KeyReportSubscriber extends Subscriber<Boolean> {

    @Override
    public void onNext(Boolean b) {
    }

    @Override
    public void onError(Throwable e) {
        KeyReportQueue queue = KeyReportQueue.instance;
        SailorUtils.logWarnFormattedWithTag("I18nKeyReporter", "ApiException", e, "i18n key report response error");
    }

    @Override
    public void onCompleted() {

    }
}
